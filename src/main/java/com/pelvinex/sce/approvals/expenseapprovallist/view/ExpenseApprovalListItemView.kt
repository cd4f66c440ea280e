/*
 * Builds one row of an expense-approval list in Jetpack Compose from an
 * ExpenseApprovalListItemViewModel. ExpenseApprovalListItemView is the entry point and puts three
 * things in order: a header with the requester name and a payment-type badge, then a row with a
 * category or cash icon beside a column of title, payment line and amount, and finally an optional
 * response tag and a footer with the date and flag icons. Every branch on issuerTypeProgram treats
 * CASH_PROGRAM as cash and any other value as card. Services are fetched from the resolver with a
 * non-null assertion during composition, so TranslationService, and AppSettingsService for the
 * header, must already be registered. Screen-reader text is set explicitly through semantics
 * rather than left to the visible labels.
 */
package com.pelvinex.sce.approvals.expenseapprovallist.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.expenseapprovallist.viewmodel.ExpenseApprovalListItemViewModel
import com.pelvinex.sce.approvals.shared.extension.cardExpenseBadge
import com.pelvinex.sce.approvals.shared.extension.cashExpenseBadge
import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbadge.MdsBadge
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.McgIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIcon
import com.pelvinex.sce.mobiledesignsystem.components.mdsicon.MdsIconStyle
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * The caller's modifier is applied to the outer column, with regular padding added after it. The
 * children are composed in this order: the header, the icon column and the details column.
 */
@Composable
fun ExpenseApprovalListItemView(
    modifier: Modifier,
    transactionType: TransactionType,
    listItem: ExpenseApprovalListItemViewModel
) {
    // This resolves again on every recomposition, and the !! throws if no TranslationService is
    // registered. The same instance is passed down to CommunicationStatusDetails instead of being
    // resolved a second time there.
    val translationService: TranslationService = resolver.resolve<TranslationService>()!!

    Column(
        modifier = modifier.padding(MdsDimension.regular)
    ) {
        ApprovalRequesterAndPaymentTypeBadge(listItem)

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Cash items always show the fixed "icon_mc_cash" icon and give it no description. All
            // other items use the icon named by merchantCategoryGroupIcon.
            if (listItem.issuerTypeProgram == IssuerTypeProgram.CASH_PROGRAM) {
                McgIcon(
                    mcgIconResponse = "icon_mc_cash",
                    style = MdsIconStyle.LIST
                )
            } else {
                McgIcon(
                    modifier = Modifier.semantics {
                        // The spoken text is the group description followed by a newline, so
                        // "Hotel" becomes "Hotel\n".
                        contentDescription = listItem.merchantCategoryGroupDescription + "\n"
                    },
                    mcgIconResponse = listItem.merchantCategoryGroupIcon,
                    style = MdsIconStyle.LIST
                )
            }

            Column(
                modifier = Modifier.padding(start = MdsDimension.small),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) lets the details column take whatever width is left after
                    // AmountView is measured. A long title therefore wraps inside this column and
                    // does not push the amount off the row.
                    ApprovalDetails(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = MdsDimension.regular),
                        listItem = listItem
                    )
                    Spacer(
                        modifier = Modifier
                    )
                    AmountView(listItem = listItem)
                }

                // The response tag appears only when isResponseProvided is true; otherwise the
                // footer follows the details directly.
                if (listItem.isResponseProvided) {
                    CommunicationStatusDetails(translationService)
                }

                StatusDateLabelAndIcons(listItem)
            }
        }
    }
}

/**
 * Shows the requester's name on the left and a cash or card badge on the right. It resolves both
 * services itself, so either one missing throws here.
 */
@Composable
fun ApprovalRequesterAndPaymentTypeBadge(
    listItem: ExpenseApprovalListItemViewModel
) {
    val appSettingsService: AppSettingsService = resolver.resolve<AppSettingsService>()!!
    val translationService: TranslationService = resolver.resolve<TranslationService>()!!

    Row(
        modifier = Modifier
            .padding(bottom = MdsDimension.regular),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // How the forename and surname are joined and ordered is decided by
        // AppSettingsService.FormatName, not in this file.
        val employeeName = appSettingsService.FormatName(
            forename = listItem.employeeForename,
            surname = listItem.employeeSurname,
        )
        // The name takes all width not used by the badge, so a very long name wraps or shrinks
        // inside its own space while the badge stays at the end of the row.
        MdsLabel(
            modifier = Modifier
                .weight(1f),
            text = employeeName,
            color = MdsColor.gray,
            style = mdsTypography.body2
        )

        Spacer(
            modifier = Modifier
        )

        // The badge text, color and description all follow issuerTypeProgram. Only CASH_PROGRAM
        // gets the cash badge, and every other program gets the card badge.
        if (listItem.issuerTypeProgram == IssuerTypeProgram.CASH_PROGRAM) {
            val cashExpenseLabel = translationService.Translate("Approvals.CashExpense", defaultValue = "Cash expense")
            // width(IntrinsicSize.Max) sizes the badge to the full width of its text. The
            // semantics description is the same label followed by a newline.
            MdsBadge(
                modifier = Modifier
                    .semantics { this.contentDescription = "$cashExpenseLabel\n" }
                    .width(IntrinsicSize.Max)
                    .padding(start = MdsDimension.small),
                text = cashExpenseLabel,
                color = MdsColor.cashExpenseBadge
            )
        } else {
            val cardExpenseLabel = translationService.Translate("Approvals.CardExpense", defaultValue = "Card expense")

            MdsBadge(
                modifier = Modifier
                    .semantics { this.contentDescription = "$cardExpenseLabel\n" }
                    .width(IntrinsicSize.Max)
                    .padding(start = MdsDimension.small),
                text = cardExpenseLabel,
                color = MdsColor.cardExpenseBadge,
            )
        }
    }
}

/**
 * Shows the approval title in h4 and, below it, a payment line. For cash the line is a cash icon
 * and the word "Cash"; for card it is a card icon and the bank name with the last four digits.
 */
@Composable
fun ApprovalDetails(
    modifier: Modifier,
    listItem: ExpenseApprovalListItemViewModel
) {
    val translationService: TranslationService = resolver.resolve<TranslationService>()!!

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        MdsLabel(
            modifier = Modifier
                .semantics {
                    // The description is exactly the visible title, so it is read out the same as
                    // it is shown.
                    this.contentDescription = listItem.approvalTitle
                },
            text = listItem.approvalTitle,
            style = mdsTypography.h4
        )

        Row(
            modifier = Modifier
                .padding(top = MdsDimension.xSmall, bottom = MdsDimension.xSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each branch wraps its icon and label in a Box that carries its own description.
            // mergeDescendants = false keeps the children as separate semantics nodes and does not
            // fold them into the Box.
            if (listItem.issuerTypeProgram == IssuerTypeProgram.CASH_PROGRAM) {
                // For cash, the translated word is used both as the visible label and, with a
                // newline added, as the spoken description.
                val cash = translationService.Translate("ExpenseApprovals.Cash", defaultValue = "Cash")

                Box(
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        this.contentDescription = "$cash\n"
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        MdsIcon(
                            painter = painterResource(R.drawable.ic_cash),
                            style = MdsIconStyle.ADDITIONAL_INFO,
                        )

                        MdsLabel(
                            text = cash,
                            color = MdsColor.gray,
                            style = mdsTypography.body2
                        )
                    }
                }
            } else {
                // The card branch reads the bank name and last four digits as they are, without
                // checking them. An empty accountLastFourDigits would show empty parentheses.
                val lastFour = listItem.accountLastFourDigits
                val bankName = listItem.bankShortName
                // With bankShortName "WF" and accountLastFourDigits "1234", the visible label is
                // "WF (1234)".
                val cardInfoLabel = "${bankName} ($lastFour)"

                // The spoken label is the bank name followed by the translated sentence. The
                // default sentence holds a {Digits} placeholder whose name matches the args key,
                // and lastFour is passed as its value.
                val a11yCardLabel = "$bankName ${
                    translationService.Translate(
                        key = "Common.CardLastFourDigits",
                        args = mutableMapOf("Digits" to lastFour),
                        defaultValue = "Card last four digits {Digits}."
                    )
                }"

                Box(
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        this.contentDescription = "$a11yCardLabel\n"
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The card row uses end padding on the icon for spacing, while the cash
                        // row uses spacedBy. Both put a small gap between icon and text.
                        MdsIcon(
                            modifier = Modifier.padding(end = MdsDimension.small),
                            painter = painterResource(R.drawable.ic_card),
                            style = MdsIconStyle.ADDITIONAL_INFO,
                        )

                        MdsLabel(
                            text = cardInfoLabel,
                            color = MdsColor.gray,
                            style = mdsTypography.body2
                        )
                    }
                }
            }
        }
    }
}

/**
 * Takes the TranslationService from the caller instead of resolving it. The caller must therefore
 * have one ready.
 */
@Composable
fun CommunicationStatusDetails(translationService: TranslationService) {
    // The default text ends in a space. The same label string is used both as the Box description
    // and as the visible text.
    val label = translationService.Translate("Approvals.ResponseReceivedTag", defaultValue = "Response received ")

    Box(
        modifier = Modifier.semantics(mergeDescendants = false) {
            this.contentDescription = label
        },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .padding(top = MdsDimension.xSmall, bottom = MdsDimension.xSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription makes the chat icon decorative, so only the Box
            // description is announced.
            Icon(
                painter = painterResource(R.drawable.ic_chat),
                contentDescription = null,
                modifier = Modifier.padding(end = MdsDimension.xSmall)
            )

            // The surrounding Box already announces the label
            MdsLabel(
                modifier = Modifier.clearAndSetSemantics {},
                text = label,
                color = MdsColor.gray,
                style = mdsTypography.body2
            )
        }
    }
}

/**
 * Shows the amount on top of the currency code, both aligned to the end. Both values are shown
 * exactly as they arrive in the view model; nothing is formatted here. maxLines = 1 keeps the
 * amount on a single line however narrow the space gets.
 */
@Composable
fun AmountView(listItem: ExpenseApprovalListItemViewModel) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        MdsLabel(
            text = listItem.approvalAmount,
            maxLines = 1,
            style = mdsTypography.h4
        )
        MdsLabel(
            text = listItem.currencyCode,
            color = MdsColor.gray,
            style = mdsTypography.body2
        )
    }
}

/**
 * Adds one icon for each flag that is true, in the order disputed, policy alerts, receipt. If none
 * is set, the Row stays empty. clearAndSetSemantics replaces each icon's semantics with only its
 * translated description. Color.Unspecified draws each drawable in its own colors with no tint.
 */
@Composable
fun ApprovalIcons(
    listItem: ExpenseApprovalListItemViewModel,
    translationService: TranslationService) {

    Row(
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (listItem.isDisputed) {
            Icon(
                painter = painterResource(R.drawable.ic_disputed),
                contentDescription = null,
                modifier = Modifier.clearAndSetSemantics {
                    this.contentDescription = translationService.Translate("Approvals.Disputed", defaultValue = "Disputed")
                },
                tint = Color.Unspecified
            )
        }

        if (listItem.hasPolicyAlerts) {
            Icon(
                painter = painterResource(R.drawable.ic_policy_breach),
                contentDescription = null,
                modifier = Modifier.clearAndSetSemantics {
                    this.contentDescription = translationService.Translate("Approvals.PolicyAlerts", defaultValue = "Policy Alerts")
                },
                tint = Color.Unspecified
            )
        }

        if (listItem.imagesAttached) {
            Icon(
                painter = painterResource(R.drawable.ic_receipt),
                contentDescription = null,
                modifier = Modifier.clearAndSetSemantics {
                    this.contentDescription = translationService.Translate("Approvals.ReceiptLinked", defaultValue = "Receipt Linked")
                },
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * The footer row fills the width. The date takes the remaining space on the left and the flag
 * icons sit at the end.
 */
@Composable
fun StatusDateLabelAndIcons(listItem: ExpenseApprovalListItemViewModel) {
    // This resolves the TranslationService once and passes it to ApprovalIcons, which cannot
    // resolve it on its own.
    val translationService: TranslationService = resolver.resolve<TranslationService>()!!

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = MdsDimension.regular),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) with end padding keeps a long date string wrapping on the left instead of
        // overlapping the icons.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(end = MdsDimension.regular),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // align(CenterVertically) overrides the Row's Top alignment for this label alone.
            MdsLabel(
                modifier = Modifier.align(Alignment.CenterVertically),
                text = listItem.creationDate,
                color = MdsColor.gray,
                style = mdsTypography.body2
            )
        }

        ApprovalIcons(
            listItem=listItem,
            translationService=translationService
        )
    }
}

/**
 * Composes four items one below the other so the layout can be checked under different inputs.
 * SetupFakeDependencies runs first because every item resolves its services with a non-null
 * assertion while composing.
 */
@Preview
@Composable
internal fun ExpenseApprovalListItemPreview() {
    SetupFakeDependencies()
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A card item with a response received and all three flags set, so the category icon, card
        // line, response tag and every footer icon appear.
        ExpenseApprovalListItemView(
            modifier = Modifier,
            transactionType = TransactionType.Todo,
            listItem = ExpenseApprovalListItemViewModel(
                accountNum = "VM_5111282299400002",
                employeeForename = "Sam",
                employeeSurname = "Example",
                issuerTypeProgram = IssuerTypeProgram.CARD_PROGRAM,
                bankShortName = "WF",
                approvalTitle = "Trip to Wellington",
                merchantCategoryGroupIcon = "icon_mc_hotel",
                merchantCategoryGroupDescription = "Hotel",
                creationDate = "12 Feb 2024",
                accountLastFourDigits = "1234",
                approvalAmount = "5,000.00",
                currencyCode = "NZD",
                workflowStatus = null,
                isResponseProvided = true,
                hasPolicyAlerts = true,
                isDisputed = true,
                imagesAttached = true

            )
        )

        // A cash item with a long title, used to check title wrapping next to the amount along
        // with the cash icon, cash badge and cash payment line.
        ExpenseApprovalListItemView(
            modifier = Modifier,
            transactionType = TransactionType.Pending,
            listItem = ExpenseApprovalListItemViewModel(
                accountNum = "VM_5111282299400002",
                employeeForename = "Sam",
                employeeSurname = "Example",
                issuerTypeProgram = IssuerTypeProgram.CASH_PROGRAM,
                bankShortName = "Cash",
                approvalTitle = "Trip to Wellington with longer text and longer text and longer text and longer text.",
                merchantCategoryGroupIcon = "icon_mc_cash",
                merchantCategoryGroupDescription = "Cash",
                creationDate = "12 Feb 2024",
                accountLastFourDigits = "",
                approvalAmount = "100,000.00",
                currencyCode = "NZD",
                workflowStatus = WorkflowStatus.Declined,
                isResponseProvided = true,
                hasPolicyAlerts = true,
                isDisputed = true,
                imagesAttached = true
            )
        )

        // The same card item as the first, except isResponseProvided is false, so the response tag
        // row is left out.
        ExpenseApprovalListItemView(
            modifier = Modifier,
            transactionType = TransactionType.Todo,
            listItem = ExpenseApprovalListItemViewModel(
                accountNum = "VM_5111282299400002",
                employeeForename = "Sam",
                employeeSurname = "Example",
                issuerTypeProgram = IssuerTypeProgram.CARD_PROGRAM,
                bankShortName = "WF",
                approvalTitle = "Trip to Wellington",
                merchantCategoryGroupIcon = "icon_mc_hotel",
                merchantCategoryGroupDescription = "Hotel",
                creationDate = "12 Feb 2024",
                accountLastFourDigits = "1234",
                approvalAmount = "5,000.00",
                currencyCode = "NZD",
                workflowStatus = null,
                isResponseProvided = false,
                hasPolicyAlerts = true,
                isDisputed = true,
                imagesAttached = true
            )
        )

        // A cash item with a very long forename, title and date string, used to check that the
        // header, details and footer each wrap within their weighted space. The response tag is
        // off.
        ExpenseApprovalListItemView(
            modifier = Modifier,
            transactionType = TransactionType.Pending,
            listItem = ExpenseApprovalListItemViewModel(
                accountNum = "VM_5111282299400002",
                employeeForename = "SamSamSamSamSamSamSamSam",
                employeeSurname = "Example",
                issuerTypeProgram = IssuerTypeProgram.CASH_PROGRAM,
                bankShortName = "Cash",
                approvalTitle = "Trip to Wellington with longertttT text and longer text and longer text and longer text. Even more longer to view it in landscape on a big device.",
                merchantCategoryGroupIcon = "icon_mc_cash",
                merchantCategoryGroupDescription = "Cash",
                creationDate = "Twelfth February Two Thousand and Twenty Four",
                accountLastFourDigits = "",
                approvalAmount = "100,000.00",
                currencyCode = "NZD",
                workflowStatus = WorkflowStatus.Declined,
                isResponseProvided = false,
                hasPolicyAlerts = true,
                isDisputed = true,
                imagesAttached = true
            )
        )
    }
}
