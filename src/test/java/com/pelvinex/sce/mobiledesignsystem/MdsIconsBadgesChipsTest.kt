/*
 * Checks icons, badges and chips from the design system. Category icons are checked by their drawn
 * colour: pixels are sampled from the window with the pixel helper, and the rule must host a
 * ComponentActivity for that. The badge, plain icon and chips are checked through semantics: their
 * text, content descriptions and text style. Two counted chips show that a disabled chip does not
 * fire its click.
 */
package com.pelvinex.sce.mobiledesignsystem

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.TextLayoutResult
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.BadgeColor
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsWarningBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdschip.MdsChipWithBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.McgIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * pixel draws the real window to a bitmap, and that only gives real colours with native graphics.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MdsIconsBadgesChipsTest {
    /**
     * An Android compose rule is used because pixel needs the activity's window to draw from.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @Test fun mcgIconTintsByCategoryAndAnyOtherKeyFallsBackToGray() {
        rule.setContent {
            Row {
                McgIcon(Modifier.testTag("hotel"), "icon_mc_hotel", MdsIconStyle.TITLE)
                // The same key in upper case falls back to gray, which shows that keys are matched
                // case-sensitively.
                McgIcon(Modifier.testTag("upper"), "ICON_MC_HOTEL", MdsIconStyle.TITLE)
                McgIcon(Modifier.testTag("null"), null, MdsIconStyle.TITLE)
            }
        }
        // Samples the centre of the icon, where the tint is drawn.
        assertEquals(Color(0xFFC85100), rule.pixel("hotel"))
        assertEquals(Color.Gray, rule.pixel("upper"))
        assertEquals(Color.Gray, rule.pixel("null"))
    }

    @Test fun badgesIconAndChipShowAndSpeakAndTheChipClicksOnlyWhenEnabled() {
        var clicks = 0
        rule.setContent {
            Column {
                MdsBadge(text = "Approved", color = BadgeColor.GREEN, contentDescription = "Status")
                MdsWarningBadge(text = "Over policy", color = MdsColor.error)
                MdsIcon(painter = painterResource(R.drawable.ic_search), style = MdsIconStyle.LIST, contentDescription = "Find")
                MdsChipWithBadge(onClick = { clicks++ }, text = "Open", count = 3, contentDescription = "Open, 3")
                MdsChipWithBadge(onClick = { clicks++ }, text = "Closed", enabled = false, contentDescription = "Closed")
            }
        }
        val layout = mutableListOf<TextLayoutResult>()
        rule.onNodeWithContentDescription("Status").assertTextEquals("Approved")
            .fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        // The green badge must draw its text in the badge green, not in the default text colour.
        assertEquals(MdsColor.Badge.green, layout[0].layoutInput.style.color)
        rule.onNodeWithText("Over policy").assertExists()
        rule.onNodeWithContentDescription("Find").assertExists()
        rule.onNodeWithContentDescription("Open, 3").performClick()
        rule.onNodeWithContentDescription("Closed").assertIsNotEnabled().performClick()
        // Only the enabled chip counts its click. Clicking the disabled chip leaves the total at
        // 1.
        assertEquals(1, clicks)
    }
}
