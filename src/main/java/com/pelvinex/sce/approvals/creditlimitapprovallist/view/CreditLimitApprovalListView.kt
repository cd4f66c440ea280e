/*
 * Shows credit limit approval requests as a scrolling list, or an empty-state message when there
 * are none. CreditLimitApprovalListView reads the approvals and the transaction type from its view
 * model. It then shows either NoItemsPlaceholder or a divider followed by CreditLimitApprovalList.
 * Each list row gets its own item view model, and a tap serializes the full summary to JSON with
 * Gson and passes that string to the navigation callback. The previews call SetupFakeDependencies
 * first because the placeholder looks up its TranslationService from the shared resolver.
 */
package com.pelvinex.sce.approvals.creditlimitapprovallist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.gson.Gson
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.CreditLimitApprovalListViewModel
import com.pelvinex.sce.approvals.creditlimitapprovallist.viewmodel.mapCreditLimitRequestApprovalListViewModel
import com.pelvinex.sce.approvals.shared.model.CardHolderInfo
import com.pelvinex.sce.approvals.shared.model.CardInfo
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Composable
fun CreditLimitApprovalListView(viewModel: CreditLimitApprovalListViewModel) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The approvals are read once per composition of this column, and an empty list takes the
        // placeholder branch, so the divider and the lazy list only appear when there is at least
        // one approval.
        val approvals = viewModel.creditLimitApprovals

        if (approvals.isEmpty()) {
            NoItemsPlaceholder(viewModel.transactionType)
        } else {

            // The canvas-coloured divider, MdsDimension.small tall, separates whatever sits above
            // from the first row.
            val thickness = MdsDimension.small
            MdsDivider(color = MdsColor.canvas, height = thickness)

            CreditLimitApprovalList(
                list = approvals,
                transactionType = viewModel.transactionType,
                onNavigateToApprovalDetail = viewModel.navigateToApprovalDetail
            )
        }
    }
}

@Composable
fun CreditLimitApprovalList(
    list: List<ChcmApprovalSummary>,
    transactionType: TransactionType,
    onNavigateToApprovalDetail: (string: String) -> Unit
) {

    LazyColumn {
        // Rows are keyed by requestId, so each row's composition state follows its request when
        // the list changes; LazyColumn requires keys to be unique, so two summaries with the same
        // requestId in one list would fail. contentType returns null for every row, so all rows
        // count as one content type.
        items(
            count = list.size,
            key = { index -> list[index].requestId },
            contentType = { null }) { index: Int ->
            val approval = list[index]
            // The mapping runs inside the item lambda, so it is redone whenever this row
            // recomposes.
            val creditLimitApprovalListViewModel =
                mapCreditLimitRequestApprovalListViewModel(approval)
            // The click handler serializes the original ChcmApprovalSummary, not the mapped row
            // view model, so the callback receives every field of the summary as a JSON string;
            // Gson is created only when a row is tapped.
            CreditLimitApprovalListItemView(
                modifier = Modifier.padding(top = MdsDimension.regular),
                listItem = creditLimitApprovalListViewModel,
                onNavigateToApprovalDetail = {
                    val json = Gson().toJson(approval)
                    onNavigateToApprovalDetail(json)
                },
                transactionType = transactionType
            )
            // A plain divider follows every row, including the last one.
            MdsDivider()
        }
    }
}

@Composable
fun NoItemsPlaceholder(transactionType: TransactionType) {

    // The TranslationService is looked up from the resolver each time this composable runs, so it
    // must already be registered there; the previews call SetupFakeDependencies for this reason.
    val translationService = resolver
        .resolve(com.pelvinex.sce.common.interfaces.TranslationService::class)

    Column(
        modifier = Modifier
            .background(MdsColor.canvas)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        when (transactionType) {
            TransactionType.Todo -> {
                // The icon is decorative: clearAndSetSemantics hides it from accessibility
                // services, and Color.Unspecified draws the drawable in its own colours instead of
                // tinting it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_thumbsup),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = MdsDimension.regular)
                        .clearAndSetSemantics { },
                    tint = Color.Unspecified
                )
                // Translate receives both the key and a default English text, and the label is
                // centred with horizontal padding so long translations wrap inside the screen.
                MdsLabel(
                    text = translationService
                        .Translate("Approvals.NoCreditLimitChangesToApprove", defaultValue = "You have no credit limit changes to approve"),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    textAlign = TextAlign.Center,
                    style = mdsTypography.h3
                )
            }

            else -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_emptyfolder),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(bottom = MdsDimension.regular)
                        .clearAndSetSemantics { },
                    tint = Color.Unspecified
                )
                MdsLabel(
                    text = translationService
                        .Translate("Approvals.NoCompletedItems", defaultValue = "You have no recently completed items"),
                    modifier = Modifier.padding(horizontal = 10.dp),
                    textAlign = TextAlign.Center,
                    style = mdsTypography.h3
                )
            }
        }
    }
}

@Preview(device = Devices.PIXEL_6)
@Composable
fun PreviewCreditLimitApprovalListViewEmpty() {

    // The fake dependencies must be registered before composing, because the empty list leads to
    // NoItemsPlaceholder, which resolves TranslationService.
    SetupFakeDependencies()

    // An empty list with Completed takes the else branch, so this preview shows the empty-folder
    // message.
    CreditLimitApprovalListView(
        viewModel = CreditLimitApprovalListViewModel(
            emptyList(),
            TransactionType.Completed,
            {}
        )
    )
}

@Preview(device = Devices.NEXUS_7)
@Composable
fun PreviewTodo() {

    SetupFakeDependencies()

    NoItemsPlaceholder(transactionType = TransactionType.Todo)
}

@Preview(device = Devices.NEXUS_7)
@Composable
fun PreviewCompleted() {

    SetupFakeDependencies()

    NoItemsPlaceholder(transactionType = TransactionType.Completed)

}

@Preview(device = Devices.PIXEL_6)
@Composable
fun PreviewCreditLimitApprovalListViewWithItems() {

    SetupFakeDependencies()

    // The pattern treats 'Z' as literal text, not as a zone marker, so the zone has to be set to
    // UTC on the next line; otherwise the timestamps would be read in the device's zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    // The three summaries differ only in requestId and status; the distinct ids 2, 3 and 4 keep
    // the lazy list keys unique.
    val approval = listOf<ChcmApprovalSummary>(
        ChcmApprovalSummary(
            amount = 500.0,
            card = CardInfo("MasterCard", "5678", 1234.0),
            cardholder = CardHolderInfo("John", "Doe"),
            currency = "USD",
            dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
            description = "Test User",
            requestId = 2,
            status = WorkflowStatus.Approved,
            dateActioned = null,
        ),
        ChcmApprovalSummary(
            amount = 500.0,
            card = CardInfo("MasterCard", "5678", 1234.0),
            cardholder = CardHolderInfo("John", "Doe"),
            currency = "USD",
            dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
            description = "Test User",
            requestId = 3,
            status = WorkflowStatus.Declined,
            dateActioned = null,
        ),
        ChcmApprovalSummary(
            amount = 500.0,
            card = CardInfo("MasterCard", "5678", 1234.0),
            cardholder = CardHolderInfo("John", "Doe"),
            currency = "USD",
            dateCreated = dateFormat.parse("2024-07-04T07:37:57.175Z"),
            description = "Test User",
            requestId = 4,
            status = WorkflowStatus.Declined,
            dateActioned = null,
        )
    )


    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This preview calls CreditLimitApprovalList directly, so the top divider from
        // CreditLimitApprovalListView is not drawn, and the spacer pushes the list down by
        // MdsDimension.giant.
        Spacer(modifier = Modifier.height(MdsDimension.giant))
        // The navigation callback ignores its JSON argument, so tapping a row in the preview does
        // nothing.
        CreditLimitApprovalList(
            list = approval,
            transactionType = TransactionType.Todo,
            onNavigateToApprovalDetail = { _ -> }
        )
    }
}
