/*
 * Builds the content of a bottom sheet for declining something: a header, a comment field capped
 * at 250 characters, and Decline and Cancel buttons. DeclineBottomSheetContentView owns the
 * comment text and its error flag as remembered MutableState and hands the same objects to
 * ActionsButtons, which both reads and resets them. Changes to visible drive focus: showing the
 * sheet clears the text and focuses the field, and hiding it drops focus. onDecline is only called
 * with non-blank text; otherwise the error flag is set. A preview renders the view after
 * SetupFakeDependencies.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPageButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsTextFieldWithTextCount
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * @param onClose The lambda function to be called when the view needs to be closed.
 * @param onDecline The lambda function to be called when the decline option is selected.
 * @param visible A boolean indicating whether the view is visible or not.
 * @param headerText The header text to be displayed in the view.
 */
@Composable
fun DeclineBottomSheetContentView(
    onClose: () -> Unit,
    onDecline: (comment: String) -> Unit,
    visible: Boolean,
    headerText: String
) {
    // Resolved again on every recomposition, not remembered.
    val translationService = resolver.resolve(TranslationService::class)
    // These states survive recomposition and are the single source for both the field and the
    // buttons, since ActionsButtons writes to the same objects.
    val commentsTextFieldState = remember { mutableStateOf(TextFieldValue("")) }
    val commentsTextErrorState = remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Keyed on visible, so this runs on first composition and again whenever visible flips. It
    // does not run on other recompositions. Only the text is reset here; the error flag keeps
    // whatever value it had.
    LaunchedEffect(visible) {
        if (visible) {
            commentsTextFieldState.value = TextFieldValue("")

            // The requester is attached to the text field through its modifier further down. The
            // effect runs after composition, so it is already attached when this call is made.
            focusRequester.requestFocus()
        } else {
            // force = true clears focus even if the focused node would otherwise keep it.
            focusManager.clearFocus(true)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MdsDimension.regular, vertical = MdsDimension.xSmall),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        // A short bar, xLarge wide and xSmall tall, centred above the header.
        Divider(
            modifier = Modifier
                .height(MdsDimension.xSmall)
                .width(MdsDimension.xLarge)
                .align(Alignment.CenterHorizontally),
            color = MdsColor.divider
        )

        // header
        MdsLabel(
            modifier = Modifier
                .focusable()
                .semantics { heading() },
            text = headerText,
            style = mdsTypography.h3,
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Example: with 250 characters already entered, a 251st keystroke is rejected and the
            // field keeps its 250 characters.
            val maxChar = 250
            MdsTextFieldWithTextCount(
                value = commentsTextFieldState.value,
                modifier = Modifier.focusRequester(focusRequester),
                label = "${translationService.Translate(
                    key = "Approvals.CreditLimitDeclineCommentsPlaceholder",
                    defaultValue = "Reason for declining"
                )} ${translationService.Translate(
                    key = "Common.RequiredFieldIndicationValue",
                    defaultValue = "(required)"
                )}",
                isError = commentsTextErrorState.value,
                errorText = translationService.Translate(
                    key = "Approvals.CreditLimitDeclineValidationMessage",
                    defaultValue = "Please provide a reason for declining"
                ),
                onValueChange = {
                    // input beyond the character limit is ignored
                    if (it.text.length <= maxChar) {
                        // An over-long paste into an empty field leaves the state empty, so the
                        // error check below then turns the flag on. That check uses isEmpty, so
                        // whitespace-only text clears the error while typing; the Decline button
                        // uses isBlank and would still flag it.
                        commentsTextFieldState.value = it
                    }
                    commentsTextErrorState.value = commentsTextFieldState.value.text.isEmpty()
                },
            )
        }
        // Passing the MutableState objects themselves, not their values, lets button clicks reset
        // the field and error display directly.
        ActionsButtons(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Start)
                .padding(bottom = MdsDimension.large),
            commentsTextFieldState,
            commentsTextErrorState,
            focusManager,
            onDecline,
            onClose
        )
    }
}

/**
 * Decline validates the shared comment state before calling onDecline, and Cancel resets that
 * state before calling onClose.
 */
@Composable
fun ActionsButtons(
    modifier: Modifier,
    commentsTextFieldState: MutableState<TextFieldValue>,
    commentsTextErrorState: MutableState<Boolean>,
    focusManager: FocusManager,
    onDecline: (comment: String) -> Unit,
    onClose: () -> Unit
) {
    // Resolving throws if no TranslationService is registered with the resolver.
    val translationService = resolver.resolve(TranslationService::class)
    // With End arrangement, both buttons sit at the right edge, Decline before Cancel.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        MdsPageButton(
            text = translationService.Translate(
                key = "Approvals.ApprovalRule.Options.Decline",
                defaultValue = "Decline"
            ),
            onClick = {
                if (commentsTextFieldState.value.text.isBlank()) {
                    // Focus is dropped before the error flag is set, so the field is unfocused
                    // when it shows its error.
                    focusManager.clearFocus(true)
                    commentsTextErrorState.value = true
                } else {
                    commentsTextErrorState.value = false
                    // onDecline receives the text untrimmed and before the reset below, so the
                    // callback still sees the entered comment.
                    onDecline(commentsTextFieldState.value.text)
                    commentsTextFieldState.value = TextFieldValue("")
                }
            }
        )
        Spacer(modifier = Modifier.width(MdsDimension.xSmall))
        // Cancel clears the text and error first, then calls onClose, and drops focus last.
        MdsFlatButton(
            text = translationService.Translate(
                key = "Common.Cancel",
                defaultValue = "Cancel"
            ),
            onClick = {
                commentsTextFieldState.value = TextFieldValue("")
                commentsTextErrorState.value = false
                onClose()
                focusManager.clearFocus(true)
            }
        )
    }
}

@Composable
@Preview(name = "Decline Approval", apiLevel = 33)
fun BottomSheet() {
    // This must run before the view so both resolver lookups can find a TranslationService.
    SetupFakeDependencies()
    // With visible = false, the effect clears focus instead of requesting it.
    DeclineBottomSheetContentView(
        onClose = {},
        onDecline = {},
        visible = false,
        headerText = "Decline credit limit change",
    )
}
