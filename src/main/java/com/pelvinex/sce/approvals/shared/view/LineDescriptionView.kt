/*
 * Shows one row that pairs a translated gray caption with a description value, right-aligned, in
 * the design-system body style. The TranslationService is looked up from the shared resolver each
 * time the view composes, so one must be registered first. The preview registers fake dependencies
 * for that reason.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
internal fun LineDescriptionView(
    modifier: Modifier = Modifier,
    description: String
) {
    // Runs on every composition; the lookup depends on whatever the resolver has registered at
    // that moment.
    val translationService = resolver.resolve<TranslationService>()

    // mergeDescendants makes accessibility services treat the caption and the description as one
    // element, read together.
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        verticalAlignment = Alignment.Top
    ) {

        // The caption comes from the translation key, with a fallback text passed alongside it.
        MdsLabel(
            text = translationService
                .Translate(
                    key = "ManualCodingPage.DescriptionLabel",
                    defaultValue = "Line description"
                ),
            color = MdsColor.gray,
            style = mdsTypography.body2
        )

        // weight(1f) gives the description all the width left after the caption and the spacedBy
        // gap. TextAlign.End then pushes the text to the right edge.
        MdsLabel(
            text = description,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = mdsTypography.body2
        )
    }
}

@Preview
@Composable
fun LineDescriptionPreview() {
    // Must run before LineDescriptionView composes so that its resolve call finds a
    // TranslationService.
    SetupFakeDependencies()
    LineDescriptionView(
        modifier = Modifier.background(Color.White),
        description = "Example description"
    )
}
