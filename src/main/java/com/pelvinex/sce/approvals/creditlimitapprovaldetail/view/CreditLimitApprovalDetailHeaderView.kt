/*
 * Renders the header of a credit-limit approval detail screen: a title with icon, description and
 * cardholder name, a divider, then the current and requested limits and a badge/date row. The main
 * composable resolves AppSettingsService and TranslationService from resolver inside its body, so
 * both must be registered before it composes; the previews call SetupFakeDependencies first for
 * this reason. CreditLimitAmountView draws one labelled amount with its currency code and an
 * optional trailing icon, and the header uses it twice. Each preview builds a ChcmApprovalSummary,
 * maps it with mapCreditLimitRequestApprovalListViewModel into the item view model and renders the
 * header.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.view

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListItemViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.mapCreditLimitRequestApprovalListViewModel
import com.pelvinex.sce.approvals.shared.model.CardHolderInfo
import com.pelvinex.sce.approvals.shared.model.CardInfo
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.shared.view.ApprovalDetailsTitle
import com.pelvinex.sce.approvals.shared.view.BadgeDateView
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The caller's modifier gets horizontal padding added here. Every value shown is read as a string
 * from the item view model, so the amounts are displayed as given, with no further formatting.
 */
@Composable
fun CreditLimitApprovalDetailHeaderView(
    modifier: Modifier,
    creditLimitItemData: CreditLimitApprovalListItemViewModel
) {
    // Resolution happens in the composable body, so it runs again on every recomposition rather
    // than being injected once.
    val appSettingsService =
        resolver.resolve(AppSettingsService::class)
    val translationService =
        resolver.resolve(TranslationService::class)
    Column(
        modifier.padding(horizontal = MdsDimension.regular),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // The title is centred with align(CenterHorizontally) even though the surrounding column
        // aligns its children to Start. FormatName receives forename and surname separately and
        // combines them as the settings service decides.
        ApprovalDetailsTitle(
            R.drawable.ic_credit_limit,
            creditLimitItemData.description,
            appSettingsService.FormatName(
                creditLimitItemData.cardHolderForename, creditLimitItemData.cardHolderSurname
            ),
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = MdsDimension.regular)
        )
        MdsDivider()
        Column(
            Modifier.padding(vertical = MdsDimension.regular),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Only the current-limit row carries the arrow icon. Its content description is
                // translated, so assistive technology reads a change from the current limit
                // towards the requested one. Each Translate call passes a key, null and a default
                // English text.
                CreditLimitAmountView(
                    label = translationService.Translate("Chcm.CurrentCreditLimit", null, "Current Credit Limit"),
                    amount = creditLimitItemData.originalAmount,
                    currencyCode = creditLimitItemData.currencyCode,
                    icon = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_arrow_right),
                            contentDescription = translationService.Translate("Approvals.ChangeTo", null, "Change to"),
                            tint = MdsColor.black,
                        )
                    }
                )
                // No icon is passed here, so this row holds only text. The small vertical padding
                // separates it from the row above.
                CreditLimitAmountView(
                    modifier = Modifier.padding(vertical = MdsDimension.small),
                    label = translationService.Translate("Chcm.NewCreditLimit", null, "Requested Credit Limit"),
                    amount = creditLimitItemData.requestedAmount,
                    currencyCode = creditLimitItemData.currencyCode,
                )
            }
            // BadgeDateView receives the whole item rather than individual fields.
            BadgeDateView(creditLimitItemData)
        }
    }
}

@Composable
fun CreditLimitAmountView(
    modifier: Modifier = Modifier,
    label: String,
    amount: String,
    currencyCode: String,
    icon: (@Composable () -> Unit)? = null
) {
    // focusable plus semantics(mergeDescendants = true) turns the label, amount, currency and icon
    // into one accessibility node, so they are focused and announced together.
    Column(
        modifier.fillMaxWidth().focusable().semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        MdsLabel(
            text = label,
            color = MdsColor.gray,
            style = mdsTypography.body2
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A single Text with an annotated string keeps the amount and currency on one line.
            // The amount takes the h1 span style, and the currency takes a grey span with body2
            // size and weight. For example, amount "500" and currency "USD" appear as a large
            // "500" followed by a small grey "USD".
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = mdsTypography.h1.toSpanStyle()
                    ) {
                        append(amount)
                    }
                    // The separating space is outside both spans, so it uses the body2 base style
                    // passed to Text.
                    append(" ")
                    withStyle(
                        style = SpanStyle(
                            color = MdsColor.gray,
                            fontSize = mdsTypography.body2.fontSize,
                            fontWeight = mdsTypography.body2.fontWeight,
                        )
                    ) {
                        append(currencyCode)
                    }
                },
                style = mdsTypography.body2
            )
            // With a null icon the row holds only the Text, and spacedBy adds gaps only between
            // children that are present.
            icon?.invoke()
        }
    }
}

/**
 * Preview showing an approved request, built from a sample summary.
 */
@Preview
@Composable
fun CreditLimitDetailHeaderView() {
    SetupFakeDependencies()

    // The 'Z' in the pattern is a quoted literal, not a zone designator, so the parser is set to
    // UTC explicitly. Without this, the sample timestamps would be read in the device's time zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    // The positional arguments follow CardInfo's constructor order, which is not shown here.
    val cardDetail = CardInfo("MasterCard", "5678",1234.00)
    val cardHolderDetail = CardHolderInfo("John", "Doe")

    val creditLimitApprovalDataObject = ChcmApprovalSummary(
        amount = 500.0,
        card = cardDetail,
        cardholder = cardHolderDetail,
        currency = "USD",
        dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        description = "Test User",
        requestId = 3,
        dateActioned = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        status = WorkflowStatus.Approved
    )

    // The preview goes through the same mapping function as real data, so the header receives the
    // same view model type it gets in the app.
    val creditLimitApprovalListItem = mapCreditLimitRequestApprovalListViewModel(creditLimitApprovalDataObject)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CreditLimitApprovalDetailHeaderView(
            modifier = Modifier.fillMaxSize(),
            creditLimitItemData = creditLimitApprovalListItem
        )
    }
}


/**
 * Same sample data as the preview above, except that the status is WorkflowStatus.Pending.
 */
@Preview
@Composable
fun CreditLimitDetailHeaderDeclineView() {
    SetupFakeDependencies()

    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    val cardDetail = CardInfo("MasterCard", "5678",1234.00)
    val cardHolderDetail = CardHolderInfo("John", "Doe")

    val creditLimitApprovalDataObject = ChcmApprovalSummary(
        amount = 500.0,
        card = cardDetail,
        cardholder = cardHolderDetail,
        currency = "USD",
        dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        description = "Test User",
        requestId = 3,
        dateActioned = dateFormat.parse("2024-07-04T07:37:57.175Z"),
        status = WorkflowStatus.Pending
    )

    val creditLimitApprovalListItem = mapCreditLimitRequestApprovalListViewModel(creditLimitApprovalDataObject)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CreditLimitApprovalDetailHeaderView(
            modifier = Modifier.fillMaxSize(),
            creditLimitItemData = creditLimitApprovalListItem
        )
    }
}
