/*
 * Shows spend request approvals grouped by person, or an empty-state message chosen by transaction
 * type when there are none. SpendRequestApprovalListView reads the view model's grouped list and
 * picks NoItemsPlaceholder or SpendRequestGroupList, passing a callback that forwards to
 * viewModel.navigateToApprovalDetail. A tapped row builds a SpendRequestApprovalInitialDetailData
 * from its transactionRef and accountNum, turns it into a JSON string with Gson, and hands that
 * string up through the callback. AppSettingsService and TranslationService are fetched from
 * resolver during composition, so they must be registered first; the previews call
 * SetupFakeDependencies for that reason.
 */
package com.pelvinex.sce.approvals.spendrequestapprovallist.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.gson.Gson
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.RequestPaymentType
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalInitialDetailData
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalListItem
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel.SpendRequestApprovalListViewModel
import com.pelvinex.sce.approvals.spendrequestapprovallist.viewmodel.mapSpendRequestApprovalListViewModel
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.utils.SetupFakeDependencies
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPrimaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

import java.util.Date

/**
 * Entry composable for the list screen; the Box fills the width and pins its content to the
 * top-start corner, so a short list or the placeholder starts at the top.
 */
@Composable
fun SpendRequestApprovalListView(viewModel: SpendRequestApprovalListViewModel){
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart ){
        val groupedSpendRequestApprovals = viewModel.groupedSpendRequestApprovals
        // Only an empty list of groups shows the placeholder; a group whose spendRequestApprovals
        // list is empty still goes to SpendRequestGroupList and renders just its name header.
        if (groupedSpendRequestApprovals.isEmpty()) {
            NoItemsPlaceholder(viewModel.transactionType)
        } else {
            // The trailing lambda receives the JSON string built in a row's onTap, not an object,
            // and passes it unchanged to the view model.
            SpendRequestGroupList(groupedSpendRequestApprovals, viewModel.transactionType) {
                initialDetailData -> viewModel.navigateToApprovalDetail(initialDetailData)
            }
        }
    }
}

/**
 * Flattens the groups into one LazyColumn: each group adds one header item and then one row per
 * approval, each row followed by a divider. For example, three groups with one approval each yield
 * six lazy entries: header, row, header, row, header, row.
 */
@Composable
fun SpendRequestGroupList(
    groupedSpendRequestApprovalList: List<GroupedSpendRequestApprovalList>,
    transactionType: TransactionType,
    onNavigateToApprovalDetail: (String) -> Unit) {
    // Resolved on every composition of this function, so AppSettingsService must already be
    // registered with resolver or this call fails before anything is drawn.
    val appSettingsService: AppSettingsService = resolver.resolve(AppSettingsService::class)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MdsColor.canvas)
    ) {
        // A plain loop inside the LazyColumn builder only declares entries; no keys are given, so
        // entries are identified by position and change identity if groups are inserted or
        // reordered.
        for (group in groupedSpendRequestApprovalList) {
            item {
                // The header text comes from the service's FormatName, so its order and format
                // follow app settings rather than this code.
                val fullName = appSettingsService.FormatName(group.firstName, group.lastName)

                MdsLabel(
                    text = fullName,
                    style = mdsTypography.h4,
                    modifier = Modifier
                        .padding(
                            start = MdsDimension.regular,
                            top = MdsDimension.large,
                            bottom = MdsDimension.large,
                        )
                )
            }

            // Each raw list item is mapped to a display model for the row, while the tap handler
            // still reads transactionRef and accountNum from the raw item.
            items(group.spendRequestApprovals) {
                    spendRequestApprovalListItem ->
                val item = mapSpendRequestApprovalListViewModel(spendRequestApprovalListItem)

                // onTap creates a new Gson instance on each tap and serialises only transactionRef
                // and accountNum; any other field the detail screen needs has to be loaded from
                // those two values.
                SpendRequestApprovalListItemView(
                    modifier = Modifier.background(Color.White),
                    listItem = item, transactionType = transactionType,
                    onTap = {
                        val spendRequestApprovalInitialDetailData = SpendRequestApprovalInitialDetailData(
                            transactionRef = spendRequestApprovalListItem.transactionRef,
                            accountNum = spendRequestApprovalListItem.accountNum)
                        val spendRequestApprovalInitialDetailDataJson = Gson().toJson(spendRequestApprovalInitialDetailData)
                        onNavigateToApprovalDetail(spendRequestApprovalInitialDetailDataJson)
                    }
                )
                // A divider follows every row, including the last row of a group, so it also sits
                // directly above the next group's header.
                MdsDivider()
            }
        }
    }
}

/**
 * Centered full-height column with a decorative icon above a translated message; the icon and text
 * depend only on transactionType.
 */
@Composable
fun NoItemsPlaceholder(transactionType: TransactionType) {
    // Resolved from resolver on each composition, like AppSettingsService above, so it must be
    // registered before this runs.
    val translationService: TranslationService = resolver.resolve(TranslationService::class)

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
                // Empty contentDescription plus clearAndSetSemantics removes the icon from
                // accessibility, so screen readers announce only the label; Color.Unspecified
                // keeps the drawable's own colours, and the padding adds space only below the
                // icon.
                Icon(
                    painterResource(id = R.drawable.ic_thumbsup),
                    contentDescription = "",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, MdsDimension.regular)
                        .clearAndSetSemantics{}
                )
                // Each Translate call passes a key, null, and an English sentence as the third
                // argument; the three branches differ only in drawable and key.
                MdsLabel(
                    text = translationService.Translate("Approvals.NoRequestToApprove", null, "You have no requests to approve"),
                    style = mdsTypography.h3
                )
            }
            TransactionType.Pending -> {
                Icon(
                    painterResource(id = R.drawable.ic_emptyfolder),
                    contentDescription = "",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, MdsDimension.regular)
                        .clearAndSetSemantics {}
                )
                MdsLabel(
                    text = translationService.Translate("Approvals.NoPendingItems", null, "You have no pending items"),
                    style = mdsTypography.h3
                )
            }
            else -> {
                Icon(
                    painterResource(id = R.drawable.ic_emptyfolder),
                    contentDescription = "",
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, MdsDimension.regular)
                        .clearAndSetSemantics {}
                )
                MdsLabel(
                    text = translationService.Translate("Approvals.NoCompletedItems", null, "You have no recently completed items"),
                    style = mdsTypography.h3
                )
            }
        }
    }
}

/**
 * Preview of a populated list under a row of display-only buttons; it resolves services, so
 * SetupFakeDependencies must run first.
 */
@Preview(name = "Avail Balance List Items")
@Composable
fun PreviewSpendRequestApprovalsListView() {
    SetupFakeDependencies()

    // Three groups with one approval each, all dated now, with empty account numbers and zero ids;
    // enough to show headers, rows and dividers.
    val previewData = listOf(
        GroupedSpendRequestApprovalList(
            groupKey = "groupKey1",
            firstName = "John",
            lastName = "Doe",
            spendRequestApprovals = listOf(
                SpendRequestApprovalListItem(
                    reqClosureDate = Date(),
                    creationDate = Date(),
                    paymentType = RequestPaymentType.DynamicFundingCard,
                    transactionRef = "transRef1",
                    transactionSequenceReference = "transSeqRef1",
                    transactionDate = Date(),
                    billingCurrencyCode = "USD",
                    billingAmount = 100.00,
                    ownerForename = "John",
                    ownerSurname = "Doe",
                    workflowStatus = WorkflowStatus.Approved,
                    accountNum = "",
                    companyId = 0,
                    billingCurrencyId = 0,
                    hasPolicyAlerts = false,
                    imagesAttached = false,
                    infoProvided = false
                )
            )
        ),
        GroupedSpendRequestApprovalList(
            groupKey = "groupKey2",
            firstName = "Jane",
            lastName = "Doe",
            spendRequestApprovals = listOf(
                SpendRequestApprovalListItem(
                    reqClosureDate = Date(),
                    creationDate = Date(),
                    paymentType = RequestPaymentType.None,
                    transactionRef = "transRef2",
                    transactionSequenceReference = "transSeqRef2",
                    transactionDate = Date(),
                    billingCurrencyCode = "USD",
                    billingAmount = 200.00,
                    ownerForename = "Jane",
                    ownerSurname = "Doe",
                    workflowStatus = WorkflowStatus.ApprovalRequired,
                    accountNum = "",
                    companyId = 0,
                    billingCurrencyId = 0,
                    hasPolicyAlerts = false,
                    imagesAttached = false,
                    infoProvided = false
                )
            )
        ),
        GroupedSpendRequestApprovalList(
            groupKey = "groupKey3",
            firstName = "Bob",
            lastName = "Smith",
            spendRequestApprovals = listOf(
                SpendRequestApprovalListItem(
                    reqClosureDate = Date(),
                    creationDate = Date(),
                    paymentType = RequestPaymentType.DynamicFundingCard,
                    transactionRef = "transRef3",
                    transactionSequenceReference = "transSeqRef3",
                    transactionDate = Date(),
                    billingCurrencyCode = "USD",
                    billingAmount = 300.00,
                    ownerForename = "Bob",
                    ownerSurname = "Smith",
                    workflowStatus = WorkflowStatus.Approved,
                    accountNum = "",
                    companyId = 0,
                    billingCurrencyId = 0,
                    hasPolicyAlerts = false,
                    imagesAttached = false,
                    infoProvided = false
                )
            )
        )
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            MdsPrimaryButton(text = "Todo", onClick = {})
            MdsPrimaryButton(text = "Pending", onClick = {})
            MdsPrimaryButton(text = "Completed", onClick = {})
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Spacer of MdsDimension.giant height puts the list below the button row drawn by the
        // first Column.
        Spacer(Modifier.height(MdsDimension.giant))

        // An empty callback is passed, so tapping a preview row builds the JSON but goes nowhere.
        SpendRequestGroupList(previewData, TransactionType.Todo, {})
    }
}

/**
 * Each of these three previews shows one placeholder state; Completed reaches the else branch of
 * NoItemsPlaceholder.
 */
@Preview(name = "Avail Balance List Items")
@Composable
fun PreviewTodo() {
    // Must precede NoItemsPlaceholder because it resolves TranslationService during composition.
    SetupFakeDependencies()
    NoItemsPlaceholder(TransactionType.Todo)
}
@Preview(name = "Avail Balance List Items")
@Composable
fun PreviewPending() {
    SetupFakeDependencies()
    NoItemsPlaceholder(TransactionType.Pending)
}
@Preview(name = "Avail Balance List Items")
@Composable
fun PreviewCompleted() {
    SetupFakeDependencies()
    NoItemsPlaceholder(TransactionType.Completed)
}
