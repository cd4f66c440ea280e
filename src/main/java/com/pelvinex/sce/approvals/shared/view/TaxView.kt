/*
 * Renders the tax part of a line's details as a column of two label-and-value rows: the tax code,
 * then the tax amount with the billing currency code. TaxView resolves the translation service
 * once per composition and uses it for both row labels. TaxPreview sets up fake dependencies, then
 * composes TaxView with a sample LineDetails on a white, padded column.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.approvals.shared.model.LineDetails
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun TaxView(
    lineDetails: LineDetails,
    modifier: Modifier = Modifier
) {
    // This runs on every recomposition, so a TranslationService must be available through resolver
    // before this composable is first composed.
    val translationService = resolver.resolve(TranslationService::class)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MdsDimension.small),
        horizontalAlignment = Alignment.Start
    ) {
        // Merging descendants lets accessibility services read the label and its value as one
        // item. When taxCode is null, this Row is still emitted with no children, so the column's
        // small gap around it stays.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Nothing is drawn here when taxCode is null. Otherwise, the label's weight of 1f
            // takes the spare width and pushes the code to the row's end.
            lineDetails.taxCode?.let { taxCode ->
                MdsLabel(
                    text = translationService.Translate("ManualCodingPage.TaxCodeLabel", defaultValue = "Tax code"),
                    modifier = Modifier.weight(1f),
                    color = MdsColor.gray,
                    style = mdsTypography.body2
                )
                MdsLabel(
                    text = taxCode,
                    style = mdsTypography.body2,
                    textAlign = TextAlign.End
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As with the code row, a null taxAmount leaves this Row empty. The amount is
            // converted to Double before formatting.
            lineDetails.taxAmount?.let { taxAmount ->
                val taxAmountValue = taxAmount.toDouble()
                MdsLabel(
                    text = translationService.Translate("ManualCodingPage.TaxAmountLabel", defaultValue = "Tax amount"),
                    modifier = Modifier.weight(1f),
                    color = MdsColor.gray,
                    style = mdsTypography.body2
                )
                // The formatter is built from billingCurrencyDecimalPlaces. A space and
                // billingCurrencyCode are then appended, so a code of "USD" yields the formatted
                // number followed by " USD".
                MdsLabel(
                    text = "${LocaleInfoHelper.numberFormat(
                        lineDetails.billingCurrencyDecimalPlaces
                    ).format(taxAmountValue)}" + " ${lineDetails.billingCurrencyCode}",
                    style = mdsTypography.body2,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

@Preview
@Composable
fun TaxPreview() {
    // This is called before TaxView composes, because TaxView resolves TranslationService at its
    // top.
    SetupFakeDependencies()

    Column(
        modifier = Modifier
            .background(MdsColor.white)
            .padding(top = MdsDimension.regular, bottom = MdsDimension.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The arguments are positional and follow the LineDetails constructor's parameter order.
        // Changing that constructor's parameters can silently shift which value lands in which
        // field.
        TaxView(
            lineDetails = LineDetails(
                "trans1",
                1,
                1,
                "Description",
                emptyList(),
                100.0,
                false,
                "Tax Code",
                "TC1",
                false,
                false,
                false,
                false,
                false,
                1,
                20.0,
                1,
                1,
                1,
                1,
                1,
                1,
                "ref1",
                "USD",
                2
            )
        )
    }
}
