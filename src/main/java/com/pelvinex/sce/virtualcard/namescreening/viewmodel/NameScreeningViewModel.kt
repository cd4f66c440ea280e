/*
 * View model for a date-of-birth form. Assigning data turns its date-of-birth requirement into an
 * allowed birth-date range. checkValidDate tests the Compose-observed selectedDate against that
 * range. saveNameScreeningDetail sends the date to the service in a coroutine, then either
 * notifies callback and calls onDismiss or shows the error dialog.
 */
package com.pelvinex.sce.virtualcard.namescreening.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningService
import com.pelvinex.sce.virtualcard.shared.model.DateOfBirthRule
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.RequirementType

import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar

import kotlinx.coroutines.launch

class NameScreeningViewModel constructor(
    private val nameScreeningService: NameScreeningService
) : ViewModel() {

    companion object {
        /**
         * The instance comes from resolver, not from a direct constructor call, so the service is
         * supplied there.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                resolver.resolve(NameScreeningViewModel::class)
            }
        }
    }

    /**
     * minDate is the earliest allowed birth date (from maxAge) and maxDate the latest (from
     * minAge); null means that side has no bound.
     */
    var minDate: LocalDate? = null
    var maxDate: LocalDate? = null

    var data: NameScreeningData? = null
        set(value) {
            field = value
            // Bounds are only ever overwritten, never cleared, so assigning null or data without
            // an age rule keeps the earlier range.
            if (value != null) setRequirements()
        }

    lateinit var callback: NameScreeningCallback
    lateinit var onDismiss: () -> Unit

    val selectedDate: MutableState<LocalDate?> = mutableStateOf(null)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val showErrorDialog: MutableState<Boolean> = mutableStateOf(false)
    val dateError: MutableState<Boolean> = mutableStateOf(false)

    private fun setRequirements() {
        data?.nameScreeningDetails?.requirements?.forEach { requirement ->
            if (requirement.type == RequirementType.DateOfBirth) {
                // Assumes every DateOfBirth requirement carries a DateOfBirthRule; any other rule
                // type throws here.
                setDateRange(requirement.rule as DateOfBirthRule)
            }
        }
    }

    private fun setDateRange(dobRule: DateOfBirthRule) {
        // With minAge 18, maxDate becomes today minus 18 years, so anyone younger is rejected.
        dobRule.minAge?.let { minAge ->
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, -minAge)
            // Converting in the system zone drops the time of day and keeps only the calendar
            // date.
            maxDate = calendar.time.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        }

        dobRule.maxAge?.let { maxAge ->
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.YEAR, -maxAge)
            minDate = calendar.time.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        }
    }

    // A missing date, or one outside [minDate, maxDate], is flagged as an error.
    fun checkValidDate() {
        dateError.value = if (selectedDate.value != null) {
            // Both bounds are inclusive, because isBefore and isAfter are strict.
            if (minDate != null && selectedDate.value!!.isBefore(minDate)) {
                true
            } else if (maxDate != null) {
                selectedDate.value!!.isAfter(maxDate)
            } else {
                false
            }
        } else {
            true
        }
    }

    fun saveNameScreeningDetail(dateOfBirth: String) {
        // Set before launching so progress shows at once; every path below resets it.
        isLoading.value = true
        viewModelScope.launch {
            try {
                val success = nameScreeningService.saveNameScreeningDetails(
                    data!!.id,
                    data!!.requestSource,
                    dateOfBirth
                )
                isLoading.value = false
                if (success) {
                    callback.onSaveNameScreeningSuccess()
                    onDismiss()
                } else {
                    showErrorDialog.value = true
                }
            } catch (e: Exception) {
                isLoading.value = false
                showErrorDialog.value = true
            }
        }
    }
}
