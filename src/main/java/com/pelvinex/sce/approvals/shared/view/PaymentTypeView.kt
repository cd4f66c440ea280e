/*
 * Shows a payment-type section: a heading label and a body label naming the request's payment
 * type, with both texts coming from a translation service fetched through the resolver.
 * PaymentTypeView picks a translation key and a fallback string for each RequestPaymentType. The
 * preview registers fake dependencies first so the resolver can supply the service, then stacks
 * three variants.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.pelvinex.sce.approvals.shared.model.RequestPaymentType
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun PaymentTypeView(type: RequestPaymentType, bankName: String = "", cardName: String = "", cardLastFour: Int? = null)
{
    // Not remembered, so it is resolved again on every recomposition, and the service must already
    // be registered.
    val translationService = resolver.resolve(TranslationService::class)

    val paymentTypeText = run {
        // Any type not listed here falls to the else branch and shows the "None" text.
        when(type)
        {
            // The arguments "0", "1" and "2" go to the {0}, {1} and {2} placeholders. A null
            // cardLastFour becomes an empty string, so the parentheses are left empty.
            RequestPaymentType.DynamicFundingCard -> translationService.Translate("ExpenseRequests.DynamicallyFundedCardPaymentType", mutableMapOf("0" to bankName, "1" to cardName, "2" to cardLastFour?.toString().orEmpty()), "Dynamic funding: {0} – {1} ({2})")
            RequestPaymentType.MultiUseVirtualCard -> translationService.Translate("ExpenseRequests.VirtualMultiUsedCardPaymentType", defaultValue = "Multi-use virtual card")
            RequestPaymentType.SingleUseVirtualCard -> translationService.Translate("ExpenseRequests.VirtualSingleUsedCardPaymentType", defaultValue = "Single-use virtual card")
            else -> translationService.Translate(key = "ExpenseRequests.NoPaymentType", defaultValue = "None")
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    )
    {
        // The heading semantics let accessibility services announce this label as a heading and
        // jump to it.
        MdsLabel(text = translationService.Translate("Approvals.PaymentType", defaultValue = "PaymentType"), style = mdsTypography.h3, modifier = Modifier.semantics { heading() })
        MdsLabel(text = paymentTypeText, style = mdsTypography.body1)
    }
}


@Composable
fun PaymentTypePreview()
{
    // This must run before PaymentTypeView calls resolver.resolve.
    SetupFakeDependencies()
    
    
    Column(modifier = Modifier.background(MdsColor.white), verticalArrangement = Arrangement.spacedBy(MdsDimension.small), horizontalAlignment = Alignment.Start) {
        PaymentTypeView(type = RequestPaymentType.SingleUseVirtualCard)
        PaymentTypeView(type = RequestPaymentType.MultiUseVirtualCard)
        // Only this variant reads bankName, cardName and cardLastFour.
        PaymentTypeView(type = RequestPaymentType.DynamicFundingCard, bankName = "Example bank", cardName = "Exmaple card", cardLastFour = 1234)
    }
}
