/*
 * Renders a selectable options list for a modal bottom sheet: a heading title, one row per option
 * with dividers, and a centered cancel button. The drawer keeps its own copy of the selection,
 * seeded from selectedOption, so a tapped row gets the checkmark and narration at once while the
 * choice is also passed to onOptionSelected. Options are matched by value, not by identity. The
 * caller shows the sheet; this code only hides it through bottomSheetState.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics

import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import kotlinx.coroutines.launch

/**
 * The modal bottom sheet embeds a drawer/options menu. With this configuration, the user will be
 * able to select an option, with a checkmark beside the selected option.
 *
 * @param title The title of the options drawer.
 * @param options The contents of the options list.
 * @param cancelText The cancel button's text.
 * @param selectedStateNarration Content description of the selected state prefix for TalkBack.
 * @param selectedOption The currently selected option.
 * @param onOptionSelected Lambda for when an option has been selected.
 * @param bottomSheetState Required to be ModalBottomSheetState, similar to sheetState parameter
 * from ModalBottomSheetLayout.
 *
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MdsOptionsDrawer(
    title: String,
    options: List<OptionItem>,
    cancelText: String,
    selectedStateNarration: String,
    selectedOption: OptionItem? = null,
    onOptionSelected: (OptionItem) -> Unit,
    bottomSheetState: ModalBottomSheetState,
) {
    // remember has no key, so selectedOption is read only on first composition; a later different
    // argument does not move the checkmark until a row is tapped. Null means no row is checked.
    var selectedOptionState by remember { mutableStateOf(selectedOption) }
    // hide() is a suspend call, so the cancel click needs a coroutine scope, which is cancelled
    // when the drawer leaves composition.
    val scope = rememberCoroutineScope()

    Column {
        MdsLabel(
            text = title,
            modifier = Modifier
                .padding(
                    start = MdsDimension.regular,
                    end = MdsDimension.regular,
                    top = MdsDimension.large,
                    bottom = MdsDimension.large,
                )
                .semantics {
                    // Lets TalkBack users reach the title by heading navigation.
                    heading()
                },
            style = mdsTypography.h3,
        )

        MdsDivider()

        // A divider follows every row, the last one included, so it also separates the list from
        // the cancel row; an empty list leaves just the title, a divider and cancel.
        options.forEach { option ->
            ListItem(
                modifier = Modifier
                    .clickable {
                        // Setting local state first moves the checkmark on the next recomposition
                        // without waiting for the caller. Tapping a row leaves the sheet open.
                        selectedOptionState = option
                        onOptionSelected(option)
                    }
                    .semantics {
                        // Example: with selectedStateNarration "Selected" and the selected
                        // option's text "Large", TalkBack reads "Selected, Large"; other rows read
                        // only their text. Two options with the same value both count as selected.
                        contentDescription =
                            if ((selectedOptionState != null) && selectedOptionState!!.value == option.value) {
                                "$selectedStateNarration, ${option.text}"
                            } else {
                                option.text
                            }
                    },
                text = {
                    MdsLabel(
                        text = option.text,
                        modifier = Modifier.clearAndSetSemantics {},
                    )
                },
                trailing = {
                    if ((selectedOptionState != null) && selectedOptionState!!.value == option.value) {
                        // No description here because the row's contentDescription already
                        // announces the selection, and the row's label clears its own semantics so
                        // the text is not read twice.
                        Icon(
                            modifier = Modifier,
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                            tint = ThemeSelector.currentAppTheme.primaryColor,
                        )
                    }
                },
            )
            MdsDivider()
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            // The only control here that hides the sheet; it neither calls onOptionSelected nor
            // changes the selection.
            MdsFlatButton(
                text = cancelText,
                modifier = Modifier.padding(
                    top = MdsDimension.small,
                    bottom = MdsDimension.small,
                ),
                onClick = { scope.launch { bottomSheetState.hide() } },
            )
        }
    }
}
