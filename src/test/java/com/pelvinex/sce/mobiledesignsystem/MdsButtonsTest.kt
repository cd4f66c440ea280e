/*
 * Checks the design-system buttons inside a Compose test rule. Each of the five button kinds is
 * rendered enabled and disabled, and only the enabled clicks may be recorded. A second test checks
 * what happens when text overflows: icons disappear, a content description replaces the spoken
 * label, and a button with no description still shows its text.
 */
package com.pelvinex.sce.mobiledesignsystem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics lets Robolectric measure real text widths, and the overflow test depends on
 * those widths.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MdsButtonsTest {
    @get:Rule val rule = createComposeRule()

    @Test fun eachButtonClicksWhenEnabledAndNotWhenDisabled() {
        val clicks = mutableListOf<String>()
        // Each entry takes a label and an enabled flag. Index i then gives one row with an enabled
        // "on<i>" button and a disabled "off<i>" button.
        val buttons: List<@Composable (String, Boolean) -> Unit> = listOf(
            { t, e -> MdsFlatButton(t, { clicks += t }, enabled = e) },
            { t, e -> MdsPrimaryButton(t, { clicks += t }, enabled = e) },
            { t, e -> MdsSecondaryButton(t, { clicks += t }, enabled = e) },
            { t, e -> MdsPageButton(t, { clicks += t }, enabled = e) },
            { t, e -> MdsFloatingButton(t, { clicks += t }, enabled = e) })
        rule.setContent { Column { buttons.forEachIndexed { i, b -> Row { b("on$i", true); b("off$i", false) } } } }
        for (i in buttons.indices) {
            rule.onNodeWithText("on$i").assertIsEnabled().performClick()
            // performClick still sends the tap to a disabled node, so this line proves the button
            // ignores the tap. It does not just skip it.
            rule.onNodeWithText("off$i").assertIsNotEnabled().performClick()
        }
        // Expects exactly on0 to on4 in order. Any "off" entry, or any missing or repeated click,
        // makes the list differ.
        assertEquals(buttons.indices.map { "on$it" }, clicks)
    }

    @Test fun overflowingTextHidesTheIconsAndADescriptionIsSpokenInsteadOfTheText() {
        val icon = @Composable { Icon(Icons.Default.Search, null, Modifier.testTag("icon")) }
        rule.setContent {
            Column {
                // "Approve" repeated eight times is far wider than 150 dp, so this button is
                // forced to overflow.
                MdsSecondaryButton("Approve".repeat(8), {}, Modifier.width(150.dp), leadingIcon = icon, trailingIcon = icon)
                MdsPageButton("Approve", {}, contentDescription = "Approve transaction", leadingIcon = icon)
                MdsFloatingButton("Add", {}, contentDescription = null)
            }
        }
        // At most three icons could appear: two on the overflowing button and one on the page
        // button. A count of one means the overflowing button dropped both of its icons. The
        // unmerged tree is needed because icons merge into their button's node.
        rule.onAllNodesWithTag("icon", useUnmergedTree = true).assertCountEquals(1)
        // Text matching is exact by default, so this finds the short page button and not the long
        // repeated label.
        rule.onNodeWithText("Approve").assertContentDescriptionEquals("Approve transaction")
        rule.onNodeWithText("Add").assertIsDisplayed()
    }
}
