/*
 * Renders an amount block: a translated gray caption, the billing amount in large type followed by
 * its currency code in smaller gray text, and a gray line with the source amount and code. The
 * source line appears only when the amount or the currency differs from billing. Both amounts are
 * formatted by the same locale number formatter. The preview runs SetupFakeDependencies before
 * AmountView, whose translator is looked up through resolver.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun AmountView(
    modifier: Modifier = Modifier,
    sourceAmount: Double,
    billingAmount: Double,
    sourceCurrencyCode: String,
    billingCurrencyCode: String
) {
    val translator = resolver.resolve(TranslationService::class)
    // Merging descendants makes the caption and amounts one accessibility node, so they are
    // announced together.
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MdsLabel(
            text = translator.Translate("Approvals.Amount", defaultValue = "Amount"),
            color = MdsColor.gray,
            style = mdsTypography.body2
        )
        Spacer(Modifier.height(MdsDimension.xSmall))
        // The body2 style applies to the separating space; each styled span overrides it for its
        // own text.
        Text(text = buildAnnotatedString {
            withStyle(mdsTypography.h1.toSpanStyle()) {
                append(LocaleInfoHelper.numberFormat().format(billingAmount))
            }

            append(" ")

            // The currency code takes only the gray color, weight and size of body2, so it sits
            // smaller than the h1 amount on the same line.
            withStyle(
                SpanStyle(
                    color = MdsColor.gray,
                    fontWeight = mdsTypography.body2.fontWeight,
                    fontSize = mdsTypography.body2.fontSize
                )
            ){
                append(billingCurrencyCode)
            }
        }, style = mdsTypography.body2)

        // The check uses exact Double equality. In the preview, 1453.23 USD against 1234.00 AUD
        // differs, so the source line shows. Equal amounts with equal codes hide it.
        if (billingAmount != sourceAmount || billingCurrencyCode != sourceCurrencyCode) {
            Spacer(Modifier.height(MdsDimension.xSmall))
            Text("${LocaleInfoHelper.numberFormat().format(sourceAmount)} $sourceCurrencyCode",
                 color = MdsColor.gray, style = mdsTypography.body1)
        }
    }
}

@Preview
@Composable
fun AmountPreview() {
    SetupFakeDependencies()
    AmountView(
        sourceAmount = 1234.00,
        billingAmount = 1453.23,
        sourceCurrencyCode = "AUD",
        billingCurrencyCode = "USD"
    )
}
