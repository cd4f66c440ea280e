/*
 * Renders a list of approval-detail icons, each with a translated label, and lays them out
 * according to the device orientation. In landscape every icon sits in one row, and in portrait
 * they are stacked in rows of at most two. Both layouts use the design system's regular spacing.
 */
package com.pelvinex.sce.approvals.shared.view

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalConfiguration
import com.pelvinex.sce.approvals.shared.model.ApprovalDetailDisplayIcon
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun ApprovalDetailDisplayIconView(
    list: List<ApprovalDetailDisplayIcon>,
) {

    // Each label is looked up by the icon's translation key, with the icon's own default text
    // passed as the fallback.
    val translationService = resolver.resolve<TranslationService>()
    // Because this reads the current configuration, rotating the device recomposes the view and
    // switches between the two layouts.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // An empty list emits no layout at all.
    if (list.isEmpty()) return

    if (isLandscape) {
        // All icons in a single row
        Row(
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            list.forEach { icon ->
                ApprovalDetailDisplayIconElement(
                    iconText = translationService.Translate(icon.translationKey, defaultValue = icon.translationDefaultValue),
                    imageResource = icon.imageResource
                )
            }
        }
    } else {
        // Icons stacked in rows of two
        Column(
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular)
        ) {
            // chunked(2) keeps the list order, so five icons give rows of 2, 2 and 1, and the last
            // row holds a single icon.
            list.chunked(2).forEach { rowIcons ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    rowIcons.forEach { icon ->
                        ApprovalDetailDisplayIconElement(
                            iconText = translationService.Translate(icon.translationKey, defaultValue = icon.translationDefaultValue),
                            imageResource = icon.imageResource
                        )
                    }
                }
            }
        }
    }
}
