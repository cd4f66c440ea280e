/*
 * Drives an approvals screen that shows one of three approval lists (spend requests, expenses,
 * credit limits), filtered by a status option, along with a to-do badge count for each list.
 * initialize stores the callback and calls loadList(ApprovalListType), which records the type,
 * rebuilds the filter options and calls load. loadList(OptionItem) changes only the filter before
 * calling load. load marks listState as Loading, cancels the previous list request and launches
 * the service call for the current type, whose result becomes a one-element Success or an Error;
 * it also refreshes the to-do counts. The badge, narration and load paths read lateinit state
 * created by initialize, so initialize must run first.
 */
package com.pelvinex.sce.approvals.approvallist.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalListCallback
import com.pelvinex.sce.approvals.shared.interfaces.ApprovalsService
import com.pelvinex.sce.approvals.shared.interfaces.CreditLimitApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.ExpenseApprovalService
import com.pelvinex.sce.approvals.shared.interfaces.SpendRequestApprovalService
import com.pelvinex.sce.approvals.shared.model.ApprovalListType
import com.pelvinex.sce.approvals.shared.model.ApprovalListsToDoCount
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary
import com.pelvinex.sce.approvals.shared.model.GroupedSpendRequestApprovalList
import com.pelvinex.sce.approvals.shared.model.GroupedTransactionApprovalList
import com.pelvinex.sce.approvals.shared.model.TransactionType
import com.pelvinex.sce.approvals.shared.view.LoadableData
import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer.OptionItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ApprovalListViewModel(
    private val translationService: TranslationService,
    private val appSettingsService: AppSettingsService,
    private val logService: LogService,
    private val approvalsService: ApprovalsService,
    private val spendRequestApprovalService: SpendRequestApprovalService,
    private val expenseApprovalService: ExpenseApprovalService,
    private val creditLimitApprovalService : CreditLimitApprovalService
) : ViewModel() {

    /**
     * Set only by initialize; reading it through callback before then throws, because it is
     * lateinit.
     */
    private  lateinit var _callback : ApprovalListCallback
    /**
     * Created on the first updateFilterOptions call; afterwards only its value is replaced, so
     * observers keep the same state object.
     */
    lateinit var filterOptions: MutableState<List<OptionItem>>
    /**
     * Created once, holding the first option of the first filter list built; later type changes
     * keep whatever option is selected.
     */
    lateinit var selectedFilterOptionState: MutableState<OptionItem>
    /**
     * Picks the first enabled list in the order spend request, expense, credit limit. For example,
     * with only expense and credit limit approvals enabled it starts on Expense, and with none
     * enabled it is None.
     */
    var approvalListTypeState : MutableState<ApprovalListType> =
        mutableStateOf(
            when {
                appSettingsService.approvalSettings.isRequestApprovalEnabled -> ApprovalListType.SpendRequest
                appSettingsService.approvalSettings.isExpenseApprovalEnabled -> ApprovalListType.Expense
                appSettingsService.approvalSettings.isCreditLimitApprovalEnabled -> ApprovalListType.CreditLimitRequest
                else -> ApprovalListType.None
            }
        )


    /**
     * Wraps the payload of each list type; the loaders only ever store a one-element list of
     * these, which getSelectedApprovalList unwraps.
     */
    sealed class ApprovalListData {
        data class SpendRequest(
            val groupedSpendRequestApprovalList: List<GroupedSpendRequestApprovalList>
        ): ApprovalListData()

        data class Expense(
            val groupedExpenseApprovalList: List<GroupedTransactionApprovalList>
        ): ApprovalListData()

        data class CreditLimit(
            val creditLimitApprovalList: List<ChcmApprovalSummary>
        ): ApprovalListData()

    }

    /**
     * Idle until the first load, then Loading, then Success or Error from the request for the
     * current list type.
     */
    var listState : MutableState<LoadableData<List<ApprovalListData>>> =
        mutableStateOf(LoadableData.Idle)
        private set

    /**
     * Null until the first successful count response; a null response leaves the previous value in
     * place.
     */
    var approvalListsToDoCount : MutableState<ApprovalListsToDoCount?> = mutableStateOf(null)

    /**
     * Holds only the current list request so load can cancel it; the count request is not stored
     * here and is never cancelled by load.
     */
    private var listJob: Job? = null



    val callback: ApprovalListCallback
        get() = _callback

    /**
     *  Initialize the ViewModel
     */
    fun initialize(callback: ApprovalListCallback){
        // Must be set before loadList runs, because load ends by requesting counts, and the
        // success handler for that request calls the callback.
        _callback = callback
        loadList(approvalListTypeState.value)
    }

    /**
     *  Create OptionItem
     */
    private fun createOptionItem(type: TransactionType, translationKey:String, testValue:String): OptionItem{
        // value carries the TransactionType id, which load later uses as an index into
        // TransactionType.values(); the English string is passed as the translation's default
        // value.
        return OptionItem(
            value = type.id,
            text = translationService.Translate(
                key = translationKey,
                defaultValue = testValue
            )
        )
    }

    /**
     *  Update filter options
     */
    private fun updateFilterOptions() {
        // Expense and spend request lists offer To do, Pending response and Completed, while
        // credit limits offer only To do and Completed. To do is first in both lists, which
        // getBadgeCount and getChipNarration rely on.
        val filters =  when (approvalListTypeState.value){
            ApprovalListType.Expense, ApprovalListType.SpendRequest ->
                listOf(
                    createOptionItem(TransactionType.Todo,"Approvals.FilterToDo","To do"),
                    createOptionItem(TransactionType.Pending,"Approvals.FilterPending","Pending response"),
                    createOptionItem(TransactionType.Completed,"Approvals.FilterCompleted","Completed")
                )
            ApprovalListType.CreditLimitRequest -> listOf(
                createOptionItem(TransactionType.Todo,"Approvals.FilterToDo","To do"),
                createOptionItem(TransactionType.Completed,"Approvals.FilterCompleted","Completed")
            )
            else -> emptyList()
        }

        if (this::filterOptions.isInitialized){
            filterOptions.value = filters
        }
        else{
            filterOptions = mutableStateOf(filters)
        }
        // Only set the first time, so an earlier selection survives a type switch; for example,
        // Completed stays selected when moving from Expense to CreditLimitRequest.
        if (!::selectedFilterOptionState.isInitialized)
        {
            selectedFilterOptionState = mutableStateOf(filterOptions.value.first())
        }
    }

    /**
     *  Function to load list when filter option changes
     */
    fun loadList(selectedFilterOption: OptionItem){
        // Changes the filter but keeps the current list type and its options.
        selectedFilterOptionState.value = selectedFilterOption
        load()
    }

    /**
     *  Function to load list when approval list type changes
     */
    fun loadList(approvalListType: ApprovalListType){
        // The type is stored before the options are rebuilt, because updateFilterOptions reads
        // approvalListTypeState.
        approvalListTypeState.value = approvalListType
        updateFilterOptions()
        load()
    }

    fun getSelectedApprovalList() : List<Any> {
        // Only a Success state yields data, and its first element is unwrapped to the raw list;
        // Idle, Loading, Error or an empty Success give an empty list.
        return when (val data = (( listState.value as? LoadableData.Success)?.data)?.firstOrNull()) {
            is ApprovalListData.CreditLimit -> data.creditLimitApprovalList
            is ApprovalListData.Expense -> data.groupedExpenseApprovalList
            is ApprovalListData.SpendRequest -> data.groupedSpendRequestApprovalList
            else -> emptyList<Any>()
        }
    }

    /**
     *  Helper function to load list
     */
    fun load(){
        listState.value = LoadableData.Loading
        // Cancelling the previous request keeps a late response for an old type or filter from
        // overwriting the new one.
        listJob?.cancel()
        // A type outside the three lists starts no request, so listState stays at Loading.
        when (approvalListTypeState.value){
            ApprovalListType.SpendRequest -> {
                selectedFilterOptionState.value?.let {
                    // Indexes values() by the option's id, so an option built from a
                    // TransactionType maps back to that same constant only when its id equals its
                    // ordinal.
                    getSpendRequestApprovalsList(TransactionType.values()[it.value])
                }
            }

            ApprovalListType.Expense -> {
                selectedFilterOptionState.value?.let {
                    getExpenseApprovalsList(TransactionType.values()[it.value])
                }
            }

            ApprovalListType.CreditLimitRequest -> {
                selectedFilterOptionState.value?.let {
                    getCreditLimitApprovalsList(TransactionType.values()[it.value])
                }
            }

            else -> {}
        }

        //  Always call the api to update the count whenever a refresh is called
        getApprovalListsToDoCount()

    }

    /**
     *  Check to see if chips should be displayed
     */
    fun showChips() : Boolean {
        // Counts the enabled approval kinds, including expense reports, which have no list type
        // here. For example, spend requests plus credit limits give 2, so chips are shown.
        var approvalTypeCount = 0
        appSettingsService.approvalSettings.let {
            if (it.isRequestApprovalEnabled)
                approvalTypeCount++
            if (it.isExpenseApprovalEnabled)
                approvalTypeCount++
            if (it.isExpenseReportApprovalEnabled)
                approvalTypeCount++
            if(it.isCreditLimitApprovalEnabled)
                approvalTypeCount++
        }
        return approvalTypeCount >= 2
    }

    /**
     *  Returns the narration for the selected chip
     */
    fun getChipNarration(listType: ApprovalListType, badgeCount : Int) : String {
        val selected = if (approvalListTypeState.value == listType)
            translationService.Translate(key = "Common.Selected", defaultValue = "Selected")
        else translationService.Translate(key = "Common.NotSelected", defaultValue = "Not selected")
        var listDetails = when (listType){
            ApprovalListType.SpendRequest -> translationService.Translate(key = "Approvals.SpendRequest", defaultValue = "Spend requests")
            ApprovalListType.Expense -> translationService.Translate(key = "Approvals.Expense", defaultValue = "Expenses")
            ApprovalListType.CreditLimitRequest -> translationService.Translate(key = "Approvals.CreditLimits", defaultValue = "Credit limits")
            else -> ""
        }
        listDetails = "$listDetails, $selected"
        // The pending phrase is added only on the To do filter with a positive count. For example,
        // Expense selected with badge 3 on To do gives "Expenses, Selected, 3, items pending
        // approval." using the default texts.
        return if (badgeCount > 0 && selectedFilterOptionState.value == filterOptions.value.first())
            listDetails + ", " + translationService.Translate(
                "Approvals.ChipNarrationPhrase",
                mutableMapOf("number" to "$badgeCount"),
                "$badgeCount, items pending approval."
            )
        else listDetails
    }

    /**
     *  Returns the badge count for the chips
     */
    fun getBadgeCount(listType: ApprovalListType) : Int {
        val badgeCount = approvalListsToDoCount.value
        // Badges apply only while the first option (To do) is selected; any other filter or a
        // missing count yields 0.
        return if (selectedFilterOptionState.value == filterOptions.value.first()){
            when (listType){
                ApprovalListType.SpendRequest -> badgeCount?.spendRequests ?: 0
                ApprovalListType.Expense -> badgeCount?.expenses  ?: 0
                ApprovalListType.CreditLimitRequest -> badgeCount?.creditLimits ?: 0
                else -> 0
            }
        } else 0
    }

    /**
     *  Check if the list is enabled for selection
     */
    fun isListEnabled(listType: ApprovalListType): Boolean {
        // Types other than the three lists are never enabled.
        return appSettingsService.approvalSettings.let {
            when (listType) {
                ApprovalListType.SpendRequest -> it.isRequestApprovalEnabled
                ApprovalListType.Expense -> it.isExpenseApprovalEnabled
                ApprovalListType.CreditLimitRequest -> it.isCreditLimitApprovalEnabled
                else -> false
            }
        }
    }

    /**
     *  Get the count for all approval lists
     */
    fun getApprovalListsToDoCount() {
         // Runs in its own coroutine, independent of listJob, so it can finish before or after the
         // list request.
         viewModelScope.launch {
            approvalsService.getApprovalListsToDoCount()
            .onSuccess { response ->
                response?.let {
                    approvalListsToDoCount.value = it
                }
               // Called on every success, even when the response is null and the count is
               // unchanged.
               callback.updateBurgerMenuCount()

            }.onFailure {
                // A failure only logs; approvalListsToDoCount keeps its previous value and the
                // callback is not told.
                logService.TrackEventAndProperty(
                    TrackingEvent.ApprovalListsToDoCountError.name,
                    TrackingProperty.Response.name,
                    it.message + it.stackTraceToString()
                )
            }

        }
    }

    /**
     * Function to get the Spend Request approvals list
     */
    private fun getSpendRequestApprovalsList(transactionType: TransactionType) {
         // A null response leaves listState at Loading. Failures are logged with the message and
         // stack trace, then stored as an Error holding the original throwable.
         listJob = viewModelScope.launch {
             spendRequestApprovalService.getApprovalGroupedList(transactionType)
             .onSuccess { response ->
                 response?.let {
                     listState.value = LoadableData.Success(listOf(ApprovalListData.SpendRequest(it.groupedSpendRequestApprovals)))
                 }
             }.onFailure {
                 logService.TrackEventAndProperty(
                     TrackingEvent.SpendRequestApprovalListError.name,
                     TrackingProperty.Response.name,
                     it.message + it.stackTraceToString()
                 )
                 listState.value = LoadableData.Error(it)
             }
         }
    }

    /**
     * Function to get the Expense approvals list
     */
    private fun getExpenseApprovalsList(transactionType: TransactionType) {
        // Follows the spend request path, but wraps the grouped transaction approvals in
        // ApprovalListData.Expense.
        listJob = viewModelScope.launch {
            expenseApprovalService.getApprovalList(transactionType = transactionType)
            .onSuccess { response ->
                response?.let {
                    listState.value = LoadableData.Success(listOf(ApprovalListData.Expense(it.groupedTransactionApprovals)))
                }
            }.onFailure {
                logService.TrackEventAndProperty(
                    TrackingEvent.ExpenseApprovalListError.name,
                    TrackingProperty.Response.name,
                    it.message + it.stackTraceToString()
                )
                listState.value = LoadableData.Error(it)
            }

        }
    }

    /**
     *  Get the approval list for credit limit
     */
    private fun getCreditLimitApprovalsList(transactionType: TransactionType){
        listJob = viewModelScope.launch {
            // The success value is used directly as the list, with no null check.
            val response = creditLimitApprovalService.getCreditLimitApprovalList(transactionType)
            response.let {
                it.onSuccess { response ->
                    response.let { list ->
                        listState.value = LoadableData.Success(listOf(ApprovalListData.CreditLimit(list)))
                    }
                }
            }
            // Unlike the other two loaders, this one logs only the localized message (or a
            // fallback text) and stores a new generic exception rather than the original
            // throwable.
            if (response.isFailure){
                logService.TrackEventAndProperty(
                    TrackingEvent.CreditLimitApprovalListError.name,
                    TrackingProperty.Response.name,
                    response.exceptionOrNull()?.localizedMessage ?: "Something went wrong."
                )
                listState.value = LoadableData.Error(Exception("Something went wrong"))

            }

        }
    }
}
