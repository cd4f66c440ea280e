/*
 * Shows a full-screen error state centred on the canvas colour, with an error icon, a translated
 * heading and body, and a "Try again" button that calls the caller's retry callback. All three
 * texts come from a TranslationService resolved during composition, each looked up by key with an
 * English default passed alongside. Heading and body are announced together as one accessibility
 * description.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsSecondaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun ErrorView(retryAction: () -> Unit) {
    val translationService = resolver.resolve<TranslationService>()
    val errorHeaderLabel = translationService.Translate("Base.UnableToDisplayDetailsHeading", defaultValue = "Unable to display details")
    val errorBodyLabel = translationService.Translate("Base.TryAgainBody", defaultValue = "Try again later or contact your administrator.")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MdsColor.canvas),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)) {
            // Screen readers hear heading and body as one phrase, e.g. "Unable to display details.
            // Try again later or contact your administrator.", while the icon (null description)
            // adds nothing.
            Column(modifier = Modifier.semantics { contentDescription="$errorHeaderLabel. $errorBodyLabel" }, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)) {
                Image(painterResource(R.drawable.ic_error), null)
                // The labels clear their own semantics so the combined description above is not
                // followed by each text being read a second time.
                MdsLabel(text = errorHeaderLabel, modifier = Modifier.clearAndSetSemantics {  }, color = MdsColor.charcoal, style = mdsTypography.h3, textAlign = TextAlign.Center)
                MdsLabel(text = errorBodyLabel, modifier = Modifier.clearAndSetSemantics {  }, color = MdsColor.charcoal, style = mdsTypography.body1, textAlign = TextAlign.Center)
            }
            val tryAgainLabel = translationService.Translate("Base.TryAgainButtonLabel", defaultValue = "Try again")
            // Each tap runs retryAction; the button keeps its own semantics, so it stays
            // separately focusable.
            MdsSecondaryButton(text = tryAgainLabel, onClick = { retryAction() })
        }
    }
}

@Composable
@Preview
private fun ErrorViewPreview() {
    // Called before ErrorView, which resolves its TranslationService through the resolver while
    // composing.
    SetupFakeDependencies()
    ErrorView {  }
}
