/*
 * Holds the state of an approvals search page and filters a previously loaded approval list as the
 * user types. A caller passes an ApprovalListCallback to initialize and a list plus
 * TransactionType to loadSearchList. Each text change that reaches searchQueryOnValueChange then
 * runs search, which rebuilds searchResultsState from the stored unfiltered list and sets
 * noSearchResults when nothing is left. Matching is a case-insensitive substring test over text
 * fields, amounts, medium-style dates and translated status labels, and the labels checked depend
 * on the loaded TransactionType.
 */
package com.pelvinex.sce.approvals.approvallist.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalListCallback
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalList
import com.pelvinex.sce.approvals.shared.model.IssuerTypeProgram
import com.pelvinex.sce.approvals.shared.model.SpendRequestApprovalListItem
import com.pelvinex.sce.approvals.shared.model.TransactionApprovalListItem
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.model.WorkflowStatus
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.common.interfaces.TranslationService

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SearchApprovalListViewModel : ViewModel() {

    /**
     * Set only by initialize. Reading callback, which removeSearchPage does, before initialize
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var _callback: ApprovalListCallback
    val callback get() = _callback

    /**
     * Set only by loadSearchList. The filters compare against it inside their lambdas, so a search
     * run before loadSearchList throws UninitializedPropertyAccessException.
     */
    private lateinit var _transactionType: TransactionType
    val transactionType get() = _transactionType

    /**
     * Typed as List<Any> because it mixes grouped spend requests, grouped transactions and credit
     * limit summaries. A non-empty query drops elements of any other type.
     */
    private val _searchResultsState = mutableStateOf<List<Any>>(emptyList())
    private val _isSearchPageVisible = mutableStateOf(false)
    private val _noSearchResults = mutableStateOf(false)
    /**
     * The unfiltered list from loadSearchList. Every search starts from it, so deleting characters
     * widens the results again instead of narrowing an already filtered list.
     */
    private var _initialList: List<Any> = emptyList()

    var searchQuery = mutableStateOf(TextFieldValue(""))
    /**
     * Runs search only when the text differs from the stored text, so cursor or selection changes
     * do not refilter. The comparison works because the new value is stored only after the check.
     */
    val searchQueryOnValueChange: (TextFieldValue) -> Unit = {
        if (it.text != searchQuery.value.text) {
            search(it.text)
        }
        searchQuery.value = it
    }

    /**
     * Resets the query to empty and shows the full list with noSearchResults false. Page
     * visibility is left unchanged.
     */
    fun loadSearchList(list: List<Any>, transactionType: TransactionType) {
        _initialList = list
        _searchResultsState.value = list
        _transactionType = transactionType
        searchQuery.value = TextFieldValue("")
        _noSearchResults.value = false
    }

    /**
     * Calls the callback first, so initialize must already have been called or this throws before
     * the visibility flag is cleared.
     */
    fun removeSearchPage() {
        callback.removeSearchPage()
        isSearchPageVisible.value = false
    }

    fun changeSearchPageVisibility() {
        isSearchPageVisible.value = !isSearchPageVisible.value
    }

    private fun search(searchText: String) {
        // Only the exact empty string restores the full list. A query of spaces still filters, by
        // substring " ".
        if (searchText.isEmpty()) {
            _searchResultsState.value = _initialList
        }
        else {
            // flatMap lets each element produce either zero items or one rebuilt item. Groups are
            // copied with a trimmed item list rather than mutated, so _initialList keeps every
            // item for later searches.
            _searchResultsState.value = _initialList.flatMap { item ->
                when (item) {
                    is GroupedSpendRequestApprovalList -> {
                        // A match on the group key or the owner's first or last name keeps the
                        // whole group unfiltered. For example, query "smi" against last name
                        // "Smith" keeps every spend request in that group. Otherwise only items
                        // matching through filterSpendRequestByQuery are kept.
                        val filteredSpendRequestApproval = if (
                            item.groupKey.matchesQuery(searchText) ||
                            item.firstName.matchesQuery(searchText) ||
                            item.lastName.matchesQuery(searchText)
                        ) {
                            item.spendRequestApprovals
                        }
                        else {
                            filterSpendRequestByQuery(item.spendRequestApprovals, searchText)
                        }
                        // Groups left with no matching items are removed rather than shown empty.
                        if (filteredSpendRequestApproval.isNotEmpty()) {
                            listOf(item.copy(spendRequestApprovals = filteredSpendRequestApproval))
                        }
                        else {
                            emptyList()
                        }
                    }
                    is GroupedTransactionApprovalList -> {
                        // Transaction groups test only groupKey at group level. Name fields are
                        // checked per item instead.
                        val transactionApprovals = if (item.groupKey.matchesQuery(searchText)) {
                            item.transactionApprovals
                        }
                        else {
                            filterTransactionByQuery(item.transactionApprovals, searchText)
                        }
                        if (transactionApprovals.isNotEmpty()) {
                            listOf(item.copy(transactionApprovals = transactionApprovals))
                        }
                        else {
                            emptyList()
                        }
                    }
                    is ChcmApprovalSummary -> {
                        // A summary is kept whole or dropped whole, because the filter runs on a
                        // one-element list. The ifEmpty call returns an empty list either way.
                        listOf(item).filterCreditLimitByQuery(searchText).ifEmpty { emptyList() }

                    }
                    else -> emptyList()
                }
            }
        }
        // Computed after both branches, so loading an empty list and clearing the query also
        // reports no results.
        _noSearchResults.value = _searchResultsState.value.isEmpty()
    }

    /**
     * A null receiver never matches. The filters are only reached with a non-empty query, so
     * contains("") matching everything does not arise here.
     */
    private fun String?.matchesQuery(query: String): Boolean =
        this?.contains(query, ignoreCase = true) ?: false

    /**
     * Filter spend request approval by a specific query.
     */
    private fun filterSpendRequestByQuery(
        list: List<SpendRequestApprovalListItem>,
        query: String
    ): List<SpendRequestApprovalListItem> {
        // Resolved once per call, before the loop, and shared by every item's label checks.
        val translationService = resolver.resolve(TranslationService::class)

        return list.filter { transaction ->
            with(transaction) {
                transactionSequenceReference.matchesQuery(query) ||
                        billingCurrencyCode.matchesQuery(query) ||
                        ownerForename.matchesQuery(query) ||
                        ownerSurname.matchesQuery(query) ||
                        billingAmount.toString().matchesQuery(query) ||
                        transactionDate.matchesDate(query) ||
                        creationDate.matchesDate(query) ||
                        reqClosureDate.matchesDate(query) ||
                        (
                                transactionType == TransactionType.Todo &&
                                        (translationService.Translate(
                                            "Approvals.CreatedDate",
                                            defaultValue = "Created"
                                        ) + " " + DateFormat.getDateInstance(
                                            DateFormat.MEDIUM,
                                            Locale.getDefault()
                                        ).format(creationDate)).matchesQuery(query)
                                ) ||
                        (
                                (
                                        transactionType == TransactionType.Completed
                                                || transactionType == TransactionType.Pending
                                        ) &&
                                        (translationService.Translate(
                                            "Approvals.ActionedDate", defaultValue = "Actioned"
                                        ) + " " + DateFormat.getDateInstance(
                                            DateFormat.MEDIUM,
                                            Locale.getDefault()
                                        ).format(creationDate)).matchesQuery(query)
                                ) ||
                        paymentType.description.matchesQuery(query) ||
                        (
                                transactionType == TransactionType.Completed &&
                                        workflowStatus == WorkflowStatus.Approved &&
                                        translationService.Translate(
                                            "Approvals.Approved", defaultValue = "Approved"
                                        ).matchesQuery(query)
                                ) ||
                        (
                                transactionType == TransactionType.Completed &&
                                        workflowStatus == WorkflowStatus.Declined &&
                                        translationService.Translate(
                                            "Approvals.Declined", defaultValue = "Declined"
                                        ).matchesQuery(query)
                                ) ||
                        (
                                transactionType == TransactionType.Completed &&
                                        (workflowStatus != WorkflowStatus.Approved
                                                && workflowStatus != WorkflowStatus.Declined) &&
                                        translationService.Translate(
                                            "Approvals.Pending", defaultValue = "Pending"
                                        ).matchesQuery(query)
                                ) ||
                        (
                                infoProvided &&
                                        translationService.Translate(
                                            "Approvals.ResponseReceivedTag",
                                            defaultValue = "Response received"
                                        ).matchesQuery(query)
                                )
            }
        }
    }

    /**
     * Filter expenses by a specific query.
     */
    private fun filterTransactionByQuery(
        list: List<TransactionApprovalListItem>,
        query: String
    ): List<TransactionApprovalListItem> {
        // Resolved once per call and reused for every item's label checks.
        val translationService = resolver.resolve(TranslationService::class)
        return list.filter { transaction ->
            with(transaction) {
                // Unlike the spend request dates, transactionDate is compared in UTC. A null
                // accountLastFour gives a null string and so never matches. The card or cash
                // expense label is tested only for the matching IssuerTypeProgram, and the
                // response-received tag only when infoProvided is set.
                transactionDescription.matchesQuery(query) ||
                        billingCurrencyCode.matchesQuery(query) ||
                        cardholderForename.matchesQuery(query) ||
                        cardholderSurname.matchesQuery(query) ||
                        bankShortName.matchesQuery(query) ||
                        accountLastFour?.toString().matchesQuery(query) ||
                        billingAmount.toString().matchesQuery(query) ||
                        merchantCategoryGroupDescription.matchesQuery(query) ||
                        transactionDate.matchesUtcDate(query) ||
                        (
                                typeProgram == IssuerTypeProgram.CARD_PROGRAM &&
                                        translationService.Translate(
                                            "Approvals.CardExpense", defaultValue = "Card expense"
                                        ).matchesQuery(query)
                                ) ||
                        (
                                typeProgram == IssuerTypeProgram.CASH_PROGRAM &&
                                        translationService.Translate(
                                            "Approvals.CashExpense", defaultValue = "Cash expense"
                                        ).matchesQuery(query)
                                ) ||
                        (
                                infoProvided &&
                                        translationService.Translate(
                                            "Approvals.ResponseReceivedTag",
                                            defaultValue = "Response received"
                                        ).matchesQuery(query)
                                )
            }
        }
    }

    /**
     * Filter credit limits by a specific query.
     */
    private fun List<ChcmApprovalSummary>.filterCreditLimitByQuery(query: String): List<ChcmApprovalSummary> {
        // Resolved once per call and reused for each summary's label checks.
        val translationService = resolver.resolve(TranslationService::class)
        return this.filter { transaction ->
            with(transaction) {
                (
                        description.matchesQuery(query) ||
                                currency.matchesQuery(query) ||
                                amount.toString().matchesQuery(query) ||
                                card.issuer.matchesQuery(query) ||
                                card.lastFourDigits.matchesQuery(query) ||
                                cardholder.forename.matchesQuery(query) ||
                                cardholder.surname.matchesQuery(query) ||
                                dateCreated?.matchesDate(query) == true ||
                                dateActioned?.matchesDate(query) == true ||
                                (
                                        transactionType == TransactionType.Todo &&
                                                (translationService.Translate(
                                                    "Approvals.Submitted",
                                                    defaultValue = "Submitted"
                                                ) + dateCreated.format()).matchesQuery(query)
                                        ) ||
                                (
                                        (
                                                transactionType == TransactionType.Completed
                                                        || transactionType == TransactionType.Pending
                                                ) &&
                                                (translationService.Translate(
                                                    "Approvals.ActionedDate",
                                                    defaultValue = "Actioned"
                                                ) + dateActioned.format()).matchesQuery(query)
                                        ) ||
                                (
                                        transactionType == TransactionType.Completed &&
                                                status == WorkflowStatus.Approved &&
                                                translationService.Translate(
                                                    "Approvals.Approved", defaultValue = "Approved"
                                                ).matchesQuery(query)
                                        ) ||
                                (
                                        transactionType == TransactionType.Completed &&
                                                status == WorkflowStatus.Declined &&
                                                translationService.Translate(
                                                    "Approvals.Declined", defaultValue = "Declined"
                                                ).matchesQuery(query)
                                        ) ||
                                (
                                        transactionType == TransactionType.Completed &&
                                                (status != WorkflowStatus.Approved
                                                        && status != WorkflowStatus.Declined) &&
                                                translationService.Translate(
                                                    "Approvals.Pending", defaultValue = "Pending"
                                                ).matchesQuery(query)
                                        )
                        )
            }
        }
    }

    /**
     * Check if a query matches the medium format of a date
     */
    private fun Date.matchesDate(query: String): Boolean {
        // Uses the medium style in the default locale and the device's default time zone, so
        // results follow the user's display settings.
        val groupDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(this)
        return groupDate.matchesQuery(query)
    }

    /**
     * Check if a query matches the medium format of a date in UTC
     */
    private fun Date.matchesUtcDate(query: String): Boolean {
        // A fresh DateFormat instance per call, so setting its time zone affects only this
        // comparison. UTC makes the matched day the UTC calendar day, which can differ from the
        // device's local day near midnight.
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val groupDate = dateFormat.format(this)
        return groupDate.matchesQuery(query)
    }

    /**
     * Medium date string with a leading space, or empty when there is no date
     */
    private fun Date?.format(): String {
        // Prefixing a space lets callers append the result directly to a label. A null date yields
        // an empty string instead of "null".
        return this?.let {
            " ".plus(DateFormat.getDateInstance(
                DateFormat.MEDIUM, Locale.getDefault()
            ).format(it))
        }.orEmpty()
    }

    /**
     * Exposes the MutableState itself, not a read-only view, so observers recompose when search
     * updates it.
     */
    val noSearchResults get() = _noSearchResults
    val searchResultsState get() = _searchResultsState
    /**
     * Must run before removeSearchPage or any read of callback. Calling it again replaces the
     * stored callback.
     */
    fun initialize(callback: ApprovalListCallback) {
        _callback = callback
    }
    /**
     * Also a MutableState. changeSearchPageVisibility and removeSearchPage write through this
     * getter, and observers recompose on each change.
     */
    val isSearchPageVisible get() = _isSearchPageVisible
}
