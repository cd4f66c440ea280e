/*
 * Checks theme and design tokens. ThemeSelector holds the current brand as global state, so every
 * test that changes it depends on the reset run after each test. The tests cover the brand colour
 * drawn on a button (sampled with pixel), each brand having a different primary colour, the
 * label's spoken form and text style, the divider height, the colour blend helpers, the
 * conditional modifier and the corner size of the pill shape.
 */
package com.pelvinex.sce.mobiledesignsystem

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.*
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPageButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.*
import com.pelvinex.sce.mobiledesignsystem.utils.darker
import com.pelvinex.sce.mobiledesignsystem.utils.lighter
import com.pelvinex.sce.mobiledesignsystem.utils.modifyIf
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeAndTokensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * The applied theme is global, so it is put back to Visa after every test to keep one test's
     * brand out of the others.
     */
    @After fun resetTheme() = ThemeSelector.applyTheme(ThemeType.Visa)

    @Test fun appliedBrandColourFillsTheButtonsAndEachBrandHasItsOwn() {
        ThemeSelector.applyTheme(ThemeType.ING)
        rule.setContent { MdsPageButton("Go", {}, Modifier.testTag("b")) }
        // Samples a tenth of the way down the button, which must be filled with the applied
        // brand's colour.
        assertEquals(Color(0xFFFF6600), rule.pixel("b", fy = .1f))
        val colours = ThemeType.entries.map { ThemeSelector.applyTheme(it); ThemeSelector.currentAppTheme.primaryColor }
        // Applies every brand in turn and reads its primary colour. Nine distinct colours means no
        // two brands share one, and adding a brand means changing this count.
        assertEquals(9, colours.toSet().size)
    }

    @Test fun labelSpeaksAsASentenceKeepsTheStylesAlignmentAndTakesItsColour() {
        rule.setContent {
            Column {
                MdsLabel("Total", style = mdsTypography.h1.copy(textAlign = TextAlign.Center))
                MdsDivider(Modifier.testTag("d"))
            }
        }
        val layout = mutableListOf<TextLayoutResult>()
        // The label is spoken as its text followed by ". ", so it reads as a sentence.
        rule.onNodeWithText("Total").assertContentDescriptionEquals("Total. ")
            .fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        assertEquals(TextAlign.Center, layout[0].layoutInput.style.textAlign)
        // The alignment from the passed style is kept, but the colour is the label's own charcoal,
        // not the colour of the style.
        assertEquals(MdsColor.charcoal, layout[0].layoutInput.style.color)
        rule.onNodeWithTag("d").assertHeightIsEqualTo(1.dp)
    }

    @Test fun blendsConditionalModifierAndPillShape() {
        val c = Color(0xFF336699)
        assertEquals(Color.White, c.lighter())
        assertEquals(Color.Black, c.darker())
        // For this colour, the default amounts blend fully to white and to black. An amount of 0
        // returns the colour unchanged.
        assertEquals(c, c.darker(0f))
        // A false condition returns the same Modifier object without running the block. A true
        // condition returns a new chained modifier.
        assertSame(Modifier, Modifier.modifyIf(false) { padding(1.dp) })
        assertNotEquals(Modifier, Modifier.modifyIf(true) { padding(1.dp) })
        // The pill corner is half the height: 42 / 2 = 21 px at density 1.
        assertEquals(21f, defaultButtonShape.topStart.toPx(Size(200f, 42f), Density(1f)))
    }
}
