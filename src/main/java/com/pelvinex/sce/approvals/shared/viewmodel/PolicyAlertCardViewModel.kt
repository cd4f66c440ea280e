/*
 * Wraps one policy alert and its optional communication messages, and adds localized card text. At
 * construction it gets a translation service and a locale number format. The amount rule code then
 * picks a translation key, whose placeholders are filled with formatted amounts, with an English
 * template as fallback.
 */
package com.pelvinex.sce.approvals.shared.viewmodel

import com.pelvinex.sce.approvals.shared.model.ApprovalPolicyAlert
import com.pelvinex.sce.approvals.shared.model.CommunicationHistoryMessage
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.LocaleInfoHelper
import java.text.NumberFormat

/**
 * ViewModel for a single policy alert card
 * Adds Translations and presentation specific formatting
 */

data class PolicyAlertCardViewModel(
    val policyAlert: ApprovalPolicyAlert,
    val communicationHistoryMessages: List<CommunicationHistoryMessage>?
) {
    /**
     * Declared before additionalDescription because property initializers run in order, and that
     * text is built during construction.
     */
    val translationService = resolver.resolve(TranslationService::class)
    val numberFormat: NumberFormat = LocaleInfoHelper.numberFormat()

    /**
     * Codes 1 and 2 use only the first amount; any other code, unknown ones included, gives the
     * between wording with both amounts.
     */
    val additionalDescription: String = when (policyAlert.workflowRuleAmountRule) {
        1 -> translationService.Translate("Approvals.ApprovalRule.LessThan",
                mutableMapOf( Pair("Amount", numberFormat.format(policyAlert.workflowRuleAmount1))),
                "Amount less than {Amount}")
        2 -> translationService.Translate("Approvals.ApprovalRule.GreaterThan",
                mutableMapOf( Pair("Amount", numberFormat.format(policyAlert.workflowRuleAmount1))),
                "Amount greater than {Amount}")
        else ->translationService.Translate("Approvals.ApprovalRule.Between",
                mutableMapOf(
                    Pair("Amount1", numberFormat.format(policyAlert.workflowRuleAmount1)),
                    Pair("Amount2", numberFormat.format(policyAlert.workflowRuleAmount2))
                ),
                "Amount between {Amount1} and {Amount2}")
    }
}
