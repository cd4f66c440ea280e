/*
 * A Compose screen that asks for a date of birth, validates it and submits it through
 * NameScreeningViewModel. NameScreeningView stacks the header, the form and two dialogs in one
 * column, and lays a spinner over them while isLoading is true. The local showSaveFrictionDialog
 * flag is shared by two composables: ContentView sets it after validation and
 * SaveNameScreeningDialog shows and clears it. The view model's selectedDate, dateError and
 * showErrorDialog are read and written across several composables. The flow runs Save, then
 * checkValidDate, then the confirmation dialog, whose Confirm either calls saveNameScreeningDetail
 * or opens the error dialog.
 */
package com.pelvinex.sce.virtualcard.namescreening.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.common.extension.toFormattedString
import com.pelvinex.sce.common.extension.toLocalizedString
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdsalertdialog.MdsAlertDialog
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPrimaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsDatePickerField
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.virtualcard.R
import com.pelvinex.sce.virtualcard.namescreening.viewmodel.NameScreeningViewModel

@Composable
fun NameScreeningView(viewModel: NameScreeningViewModel) {

    // remember keeps the flag across recompositions. It is owned here and passed down so the Save
    // button and the confirmation dialog act on the same state.
    val showSaveFrictionDialog = remember { mutableStateOf(false) }
    // Clear the date error once a date has been picked
    LaunchedEffect(viewModel.selectedDate.value) {
        // The effect restarts whenever the selected value changes. A change to null leaves
        // dateError as it is, so only a real date clears the error.
        if (viewModel.selectedDate.value != null) {
            viewModel.dateError.value = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderView(viewModel.onDismiss)
        ContentView(showSaveFrictionDialog, viewModel)
        SaveNameScreeningDialog(showSaveFrictionDialog, viewModel)
        ErrorDialog(viewModel)
    }

    // The spinner is emitted after the Column, so it draws on top of the form, centred in a
    // full-size Box.
    if (viewModel.isLoading.value!!) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Clearing semantics with an empty block hides the spinner from accessibility
            // services.
            CircularProgressIndicator(
                modifier = Modifier.clearAndSetSemantics { },
                color = MdsColor.gray
            )
        }
    }

}

@Composable
fun HeaderView(onDismiss: () -> Unit) {

    // Each composable here resolves TranslationService on its own through the shared resolver, and
    // every string has an English default.
    val translate = resolver.resolve(TranslationService::class)

    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The close icon calls the same onDismiss that the Cancel button below uses.
        IconButton(onClick = onDismiss) {
            Icon(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = translate.Translate("Base.Close", defaultValue = "Close"),
                modifier = Modifier.padding(MdsDimension.regular),
                tint = ThemeSelector.currentAppTheme.primaryColor
            )
        }
        MdsLabel(
            text = translate.Translate("NameScreening.Header", defaultValue = "Date of birth"),
            modifier = Modifier
                .padding(vertical = MdsDimension.regular),
            style = mdsTypography.h2,
        )
    }
    Divider()
}

@Composable
fun ContentView(
    showSaveFrictionDialog: MutableState<Boolean>,
    viewModel: NameScreeningViewModel
) {
    val translate = resolver.resolve(TranslationService::class)
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(horizontal = MdsDimension.xLarge, vertical = MdsDimension.giant),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MdsLabel(
            text = translate.Translate(
                "NameScreening.Message",
                defaultValue = "To use your virtual card, enter your date of birth."
            )
        )
        Column(
            modifier = Modifier.padding(vertical = MdsDimension.xLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label joins two translated strings with a space, giving "Date of birth
            // (required)" with the defaults.
            val fieldName = translate.Translate("Common.DateOfBirth", defaultValue = "Date of birth") +
                    " " +
                    translate.Translate(
                        "Common.RequiredFieldIndicationValue",
                        defaultValue = "(required)"
                    )

            // selectedDate is passed as the holder, not its .value. This is the same object whose
            // value keys the LaunchedEffect in NameScreeningView. isError follows dateError.
            MdsDatePickerField(
                label = fieldName,
                isError = viewModel.dateError.value!!,
                errorText = translate.Translate(
                    "NameScreening.DobFieldValidationMessage",
                    defaultValue = "Enter your date of birth."
                ),
                selectedDate = viewModel.selectedDate,
                minDate = viewModel.minDate,
                maxDate = viewModel.maxDate
            )
        }

        // onClick fires for a tap anywhere in the paragraph, not only on the underlined span. The
        // opened URL comes from NameScreening.PrivacyPolicyUrl, a different key from the
        // underlined text.
        ClickableText(
            text = getAnnotatedPrivacyPolicy(),
            onClick = {
                val openURL = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        translate.Translate(
                            "NameScreening.PrivacyPolicyUrl",
                            defaultValue = "http://examplebank.example/privacy"
                        )
                    )
                )
                context.startActivity(openURL)
            }
        )
        Spacer(modifier = Modifier.height(MdsDimension.giant))
        // The dialog opens only if dateError reads false right after checkValidDate has run. The
        // order matters, because checking before validating would act on the previous result.
        MdsPrimaryButton(
            text = translate.Translate("Base.Save", defaultValue = "Save"),
            onClick = {
                viewModel.checkValidDate()
                if (!viewModel.dateError.value!!) {
                    showSaveFrictionDialog.value = true
                }
            },
            modifier = Modifier.fillMaxWidth()
        )
        // Cancel reuses the view model's onDismiss, so it behaves the same as the header's close
        // icon.
        MdsFlatButton(
            text = translate.Translate("Base.Cancel", defaultValue = "Cancel"),
            onClick = viewModel.onDismiss,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun ErrorDialog(viewModel: NameScreeningViewModel) {
    val translate = resolver.resolve(TranslationService::class)

    // Visibility is bound to showErrorDialog. SaveNameScreeningDialog sets it to true, and Close
    // sets it back to false.
    MdsAlertDialog(
        headerText = translate.Translate(
            "NameScreening.ErrorAlertHeader",
            defaultValue = "Unable to save date of birth."
        ),
        supportingText = translate.Translate(
            "Base.TryAgainAlertBody",
            defaultValue = "Try again later."
        ),
        confirmButtonTitle = translate.Translate(
            "Base.Close",
            defaultValue = "Close"
        ),
        onConfirmAction = { viewModel.showErrorDialog.value = false },
        showDialog = viewModel.showErrorDialog
    )
}

@Composable
fun SaveNameScreeningDialog(
    showSaveFrictionDialog: MutableState<Boolean>,
    viewModel: NameScreeningViewModel
) {
    val translate = resolver.resolve(TranslationService::class)

    // Visibility is bound to the flag that ContentView sets, and Edit clears it so the user can
    // change the date.
    MdsAlertDialog(
        headerText = translate.Translate(
            "NameScreening.ConfirmSaveHeader",
            defaultValue = "Confirm date of birth"
        ),
        supportingText = viewModel.selectedDate.value?.toLocalizedString() +
                "\n\n" +
                translate.Translate(
                    "NameScreening.ConfirmSaveMessage",
                    defaultValue = "After you confirm your date of birth, you will not be able to edit it."
                ),
        confirmButtonTitle = translate.Translate(
            "Base.Confirm",
            defaultValue = "Confirm"
        ),
        onConfirmAction = {
            if (viewModel.selectedDate.value == null || viewModel.data == null) {
                // If either the date or viewModel.data is null, the error dialog is raised instead
                // of a save being attempted.
                viewModel.showErrorDialog.value = true
            } else {
                // The date is converted with toFormattedString before it reaches the view model,
                // because the save call takes a string.
                viewModel.saveNameScreeningDetail(viewModel.selectedDate.value!!.toFormattedString())
            }
        },
        dismissButtonTitle = translate.Translate(
            "Base.Edit",
            defaultValue = "Edit"
        ),
        onDismissAction = { showSaveFrictionDialog.value = false },
        showDialog = showSaveFrictionDialog
    )
}

// Privacy message with the link text underlined
private fun getAnnotatedPrivacyPolicy(): AnnotatedString {
    val translate = resolver.resolve(TranslationService::class)

    // This display text serves as the placeholder value and as the search key for underlining, so
    // it must appear verbatim in the message.
    val privacyPolicyUrl = translate.Translate(
        "NameScreening.PrivacyPolicyUrlText",
        defaultValue = "examplebank.example/privacy"
    )
    // The map fills the {LinkUrlText} placeholder in the message with the display text above.
    val privacyMessage = translate.Translate(
        "NameScreening.PrivacyPolicyMessage",
        mutableMapOf("LinkUrlText" to privacyPolicyUrl),
        defaultValue = "Your personal data will be handled in accordance with Examplebank's Privacy Policy which can be found at {LinkUrlText}."
    )

    // indexOf finds the first occurrence of the link text. For example, with the message "See
    // a.b/c." and the link "a.b/c", urlStart is 4 and urlEnd is 4 + 5 = 9.
    val urlStart = privacyMessage.indexOf(privacyPolicyUrl)
    val urlEnd = urlStart + privacyPolicyUrl.length

    val annotatedPrivacyPolicy = buildAnnotatedString {
        // If a translation omits the link text, indexOf returns -1, and the message is shown plain
        // with no underline.
        if (urlStart != -1) {
            // Continuing the example, the three pieces are [0,4) "See ", the underlined [4,9)
            // "a.b/c", and [9,end) ".".
            append(privacyMessage.substring(0, urlStart))
            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
                append(privacyMessage.substring(urlStart, urlEnd))
            }
            append(privacyMessage.substring(urlEnd))
        } else {
            append(privacyMessage)
        }
    }
    return annotatedPrivacyPolicy
}

@Composable
@Preview(name = "NameScreeningView")
private fun NameScreeningPreview() {
    // The preview takes its view model from the same resolver, so it renders whatever state that
    // instance holds.
    val viewModel = resolver.resolve(NameScreeningViewModel::class)
    NameScreeningView(viewModel)
}
