/*
 * Tests the name-screening view model, taken from the shared resolver and given hand-built details
 * with one date-of-birth requirement per rule passed in. It checks how the age rules become the
 * latest and earliest allowed birth dates, and which dates validation flags. It also checks that a
 * refused save shows the error dialog, ends loading and calls neither the host callback nor
 * onDismiss.
 */
package com.pelvinex.sce.virtualcard.namescreening.viewmodel

import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExampleSupportCallbacks
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.virtualcard.shared.model.DateOfBirthRule
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningDetails
import com.pelvinex.sce.virtualcard.shared.model.RequestSource
import com.pelvinex.sce.virtualcard.shared.model.Requirement
import com.pelvinex.sce.virtualcard.shared.model.RequirementType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class NameScreeningViewModelTest {

    private fun viewModel(id: String, vararg rules: DateOfBirthRule): NameScreeningViewModel {
        ExampleHost.start()
        // The data is set directly, with isRequired true, so no fetch is involved.
        return resolver.resolve<NameScreeningViewModel>().apply {
            data = NameScreeningData(RequestSource.Account, id,
                NameScreeningDetails(true, rules.map { Requirement(RequirementType.DateOfBirth, it) }))
        }
    }

    @Test
    fun theAgeRulesBoundTheDateOfBirth() {
        val today = LocalDate.now()
        // minAge gives the latest date, maxAge the earliest; a later rule overrides only the bound it sets
        val vm = viewModel("acc-1", DateOfBirthRule(18, 100), DateOfBirthRule(21, null))
        assertEquals(today.minusYears(21), vm.maxDate)
        assertEquals(today.minusYears(100), vm.minDate)
        // A rule with neither age sets no bound, so maxDate stays null.
        assertNull(viewModel("acc-1", DateOfBirthRule(null, null)).maxDate)
    }

    @Test
    fun validationFlagsAMissingDateAndOneOutsideTheBounds() {
        val vm = viewModel("acc-1", DateOfBirthRule(18, 100))
        // Each bound is accepted and one day beyond it is flagged, so both ends are inclusive; a
        // null date is flagged as missing.
        val cases = mapOf(
            null to true,
            vm.maxDate to false,
            vm.maxDate!!.plusDays(1) to true,
            vm.minDate to false,
            vm.minDate!!.minusDays(1) to true,
        )
        cases.forEach { (date, error) ->
            vm.selectedDate.value = date
            vm.checkValidDate()
            assertEquals("date $date", error, vm.dateError.value)
        }
    }

    @Test
    fun aRefusedSaveShowsTheErrorDialogAndTellsNoOne() {
        ExampleSupportCallbacks.events.clear()
        // The id nobody makes the save fail; the callback and onDismiss are wired only so the test
        // can see that neither fires, since onDismiss would add an event.
        val vm = viewModel("nobody").apply {
            callback = ExampleSupportCallbacks.nameScreening
            onDismiss = { ExampleSupportCallbacks.events.add("dismiss") }
        }
        vm.saveNameScreeningDetail("1990-05-17")
        ExampleHostLauncher.settle()
        assertTrue(vm.showErrorDialog.value)
        assertFalse(vm.isLoading.value)
        assertTrue(ExampleSupportCallbacks.events.isEmpty())
    }
}
