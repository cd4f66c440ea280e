/*
 * Lays out the alert body as a start-aligned column, spaced by the design system's regular
 * dimension. It holds a translated heading looked up by key, with an English fallback, above the
 * view model's displayText.
 */
package com.pelvinex.sce.support.devicesecurity.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel

@Composable
internal fun DeviceSecurityContentView(viewModel: DeviceSecurityViewModel) {

    // This lookup is not wrapped in remember, so it runs again on every recomposition.
    val translationService = resolver.resolve(TranslationService::class)

    Column(verticalArrangement = Arrangement.spacedBy(MdsDimension.regular), horizontalAlignment = Alignment.Start) {
        Text(text = translationService.Translate("Security.SecurityAlertHeading", defaultValue = "Security alert"), style = mdsTypography.h2)

        // The text is read straight from the view model, so it updates on screen only if
        // displayText is backed by observable Compose state.
        Text(
            text = viewModel.displayText,
            style = mdsTypography.body2
        )
    }
}
