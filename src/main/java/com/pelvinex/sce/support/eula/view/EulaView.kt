/*
 * Renders the EULA screen from an EulaViewModel: a header row with a close icon and the translated
 * title, then two content lambdas passed to ScrollableWithBottomToolbarView, one for the
 * disclaimer and one for the toolbar. Each user action is handed to the view model: closing,
 * opening the privacy policy, declining and accepting. The view keeps no state of its own. The
 * toolbar lambda composes its buttons only while previewMode is true.
 */
package com.pelvinex.sce.support.eula.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPrimaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import com.pelvinex.sce.support.eula.viewmodel.EulaViewModel
import com.pelvinex.sce.support.shared.view.ScrollableWithBottomToolbarView

/**
 * The EULA page: a close button with the page title, the disclaimer whose tap opens the privacy policy, and, when
 * the page asks for consent (previewMode), the decline and accept buttons.
 */
@Composable
fun EulaView(viewModel: EulaViewModel) {
    // Read here during composition because the click lambda below runs outside it, where
    // LocalContext can no longer be read.
    val context = LocalContext.current
    val translationService = resolver.resolve(TranslationService::class)

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { viewModel.closePage() }) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = translationService.Translate("Base.Close", defaultValue = "Close")
                )
            }
            MdsLabel(
                text = translationService.Translate("ContactUs.EulaText", defaultValue = "Terms of Use"),
                style = mdsTypography.h2
            )
        }
        ScrollableWithBottomToolbarView({
            // ClickableText reports the tapped character offset, which this handler ignores, so a
            // tap anywhere on the disclaimer opens the privacy policy, not just on an annotated
            // span.
            ClickableText(
                text = viewModel.getAnnotatedDisclaimer(),
                style = mdsTypography.body1,
                onClick = { viewModel.navigateToPrivacyPolicy(context) }
            )
        }, {
            // When previewMode is false the toolbar lambda emits nothing, so the page is read-only
            // and the close button is its only exit.
            if (viewModel.previewMode) {
                // SpaceEvenly gives equal gaps before, between and after the two buttons.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    MdsFlatButton(
                        text = translationService.Translate("Eula.DeclineButtonText", defaultValue = "Decline"),
                        onClick = { viewModel.declineEula() }
                    )
                    MdsPrimaryButton(
                        text = translationService.Translate("Eula.AcceptButtonText", defaultValue = "Accept"),
                        onClick = { viewModel.acceptEula() }
                    )
                }
            }
        })
    }
}
