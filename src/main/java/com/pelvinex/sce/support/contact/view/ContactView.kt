/*
 * Renders the contact screen from ContactViewModel: help texts, an optional more-info link and
 * device information with a copy action, over a footer with Terms of Use and Privacy buttons. The
 * view model's flags decide which optional parts appear, and each click calls a view-model method
 * with the current Context. Snackbars follow the view model's snackbarState: an effect shows the
 * message and then calls resetSnackBar, while the host is only composed while the state's show
 * flag is set.
 */
package com.pelvinex.sce.support.contact.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import com.pelvinex.sce.support.contact.viewmodel.ContactViewModel
import com.pelvinex.sce.support.shared.view.ScrollableWithBottomToolbarView

@Composable
fun ContactView(viewModel: ContactViewModel) {

    val context = LocalContext.current
    val translationService = resolver.resolve(TranslationService::class)

    // Remembered so one host state survives recomposition; the effect below and the SnackbarHost
    // at the bottom must share this same instance.
    val scaffoldState: SnackbarHostState = remember { SnackbarHostState() }
    // Keyed on the state value, so each new snackbar state restarts the effect and cancels a
    // snackbar still showing from the previous one.
    LaunchedEffect(viewModel.snackbarState.value) {
        val snackBarState = viewModel.snackbarState.value
        if (snackBarState.show) {
            scaffoldState.showSnackbar(snackBarState.message)
            // showSnackbar suspends until the snackbar is dismissed or times out, so the view
            // model is reset only after the message has been seen.
            viewModel.resetSnackBar()
        }
    }

    // Receives two content lambdas: the help and device-information body first, then the row of
    // footer buttons.
    ScrollableWithBottomToolbarView({

        Text(viewModel.helpText1, style = mdsTypography.body1)
        if (viewModel.showHelpText2) {
            Text(viewModel.helpText2, style = mdsTypography.body1)
        }
        if (viewModel.showMoreInfoLink) {
            ClickableText(
                text = viewModel.moreInfoLinkText,
                onClick = { viewModel.navigateToInstructionsLinkPage(context) },
                modifier = Modifier.clickable {
                    viewModel.navigateToInstructionsLinkPage(context)
                },
                style = mdsTypography.body1
            )
        }

        DeviceInformationView(
            appVersion = viewModel.getAppVersion(context),
            onClick = { viewModel.copyText(context) }
        )
    },{
        Row (modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,  verticalAlignment = Alignment.Top){
            // Only the Terms of Use button is conditional; the privacy button after it is always
            // shown.
            if(viewModel.showEulaLabel){
                MdsFlatButton(
                    text = translationService.Translate("ContactUs.EulaText",
                        defaultValue="Terms of Use"),
                    onClick = {viewModel.navigateToEula(context)}
                )
            }
            MdsFlatButton(
                text = translationService.Translate("ContactUs.PrivacyLinkText",
                    defaultValue="Privacy policy"),
                onClick = {viewModel.navigateToPrivacyPage(context)}
            )
        }
    })
    // The host is placed at the bottom centre over the whole screen, and only while show is true.
    if (viewModel.snackbarState.value.show) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            SnackbarHost(scaffoldState)
        }
    }

}
