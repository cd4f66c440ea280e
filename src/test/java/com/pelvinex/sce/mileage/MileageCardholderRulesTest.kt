/*
 * Drives MileageCardholderViewModel directly, without a fragment. calculator() starts the example
 * host, resolves a view model, loads the claim and waits until routing yields a positive distance.
 * Tests vary the loaded claim with copy() to cover the reimbursable distance check, the limit on
 * destinations, miles, the return journey and renumbering after a deletion.
 */
package com.pelvinex.sce.mileage

import androidx.compose.ui.text.input.TextFieldValue
import com.google.gson.Gson
import com.pelvinex.example.ExampleHost
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.model.Leg
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class MileageCardholderRulesTest {
    /**
     * Loaded once per test, then varied with copy() for each case.
     */
    private val claim = MileageTesting.details("cardholder")

    private fun calculator(details: MileageDetails): MileageCardholderViewModel {
        ExampleHost.start()
        // Each call starts the host again and resolves a view model of its own.
        return resolver.resolve(MileageCardholderViewModel::class).apply {
            setMileageDetails(details)
            // Routing replies arrive in the background, so the claim is usable only after this
            // wait.
            MileageTesting.settleUntil { routeDistance.value > 0 }
        }
    }

    @After
    fun close() = MileageTesting.close()

    @Test
    fun reimbursableIsTheRouteLessTheNonReimbursableAndMustStayPositive() {
        val viewModel = calculator(claim)
        assertEquals(24, viewModel.routeDistance.value)
        // 24 non-reimbursable out of a 24 route leaves 0 reimbursable, which is flagged as an
        // error.
        viewModel.nonReimbursableDistanceOnValueChange(TextFieldValue("24"))
        assertTrue(viewModel.reimbursableDistanceHasError.value)
        viewModel.saveHandler()
        // The save check leaves canSave false while that error stands.
        assertFalse(viewModel.canSave.value)
        // text that is not a number counts as none
        viewModel.nonReimbursableDistanceOnValueChange(TextFieldValue("x"))
        viewModel.saveHandler()
        assertTrue(viewModel.canSave.value)
        // With "x" counted as 0, reimbursable is 24 - 0 = 24.
        assertEquals(24, Gson().fromJson(viewModel.getUpdatedMileageDetails(), MileageDetails::class.java).reimbursableDistance)
    }

    @Test
    fun aClaimHoldsTheStartAndAtMostTwentyDestinations() {
        // 22 legs with distinct latitudes.
        val stops = (0..21).map { Leg("Stop $it", -36.80 - it * 0.01, 174.70, true, it) }
        val viewModel = calculator(claim.copy(legs = stops.take(20)))
        // Loading 20 legs leaves room for one more row.
        assertTrue(viewModel.enableAddDestinationBtn.value)
        viewModel.onAddAddress()
        // The added row makes 21, and the add button turns off.
        assertEquals(21, viewModel.routeList.size)
        assertFalse(viewModel.enableAddDestinationBtn.value)
        viewModel.onAddAddress()
        // A further add does nothing.
        assertEquals(21, viewModel.routeList.size)
        // A claim loaded with 22 legs is also cut to 21 rows.
        assertEquals(21, calculator(claim.copy(legs = stops)).routeList.size)
    }

    @Test
    fun milesFollowTheClaimsUnit() {
        val viewModel = calculator(claim.copy(distanceUnit = "miles"))
        // Sums the legs' distances in metres. Miles = round(metres / 1609.344), which comes to 15
        // for this route.
        val metres = viewModel.mapRoute.value!!.legs.sumOf { it.distance.value }
        assertEquals((metres / 1609.344).roundToInt(), viewModel.routeDistance.value)
        assertEquals(15, viewModel.routeDistance.value)
    }

    @Test
    fun theReturnJourneyRoutesBackToTheStartAndADeletionRenumbers() {
        val viewModel = calculator(claim)
        viewModel.returnJourneyOnCheckedChange(true)
        // Waits for the longer route once the return leg is added.
        MileageTesting.settleUntil { viewModel.routeDistance.value > 24 }
        val request = MileageTesting.requests("directions").last().requestUrl!!
        assertEquals(request.queryParameter("origin"), request.queryParameter("destination"))
        // Deleting row 1 renumbers the rows that remain from 1, and the next stop moves up into
        // row 1.
        viewModel.onDeleteAddress(1)
        assertEquals(listOf(1, 2, 3), viewModel.routeList.map { it.listNumber })
        assertEquals("Springs Zoo, Motions Road, Example City", viewModel.routeList[1].address)
        // With the return on, the first and last legs still share the start address.
        assertEquals(viewModel.legs.first().fullAddress, viewModel.legs.last().fullAddress)
    }
}
