/*
 * Compose tests of the cardholder mileage calculator in the example host. A loaded claim routes
 * its stops and shows the reimbursable distance; Save sends the details to the host as a
 * "MileageDetailsUpdated" result in ExampleHost.nativeResults and then leaves the screen. A new
 * claim refuses to save and marks its empty rows. Back leaves at once unless the claim differs
 * from its loaded state, and asks first if it does.
 */
package com.pelvinex.sce.mileage

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.view.cardholder.MileageCardholderFragment
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MileageCardholderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = MileageTesting.close()

    @Test
    fun theCalculatorRoutesItsStopsAndSaveHandsTheDetailsToTheHost() {
        val activity = MileageTesting.open("mileage-cardholder")
        // Waits up to 10 s for the routed, reimbursable distance text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("22 km").fetchSemanticsNodes().isNotEmpty() }
        val text = ExampleHostLauncher.screenText(activity)
        // route 24 km through the four stops, less 2 km non-reimbursable
        assertTrue(text.toString(), "22 km" in text)
        assertTrue(text.toString(), "Springs Zoo, Motions Road, Example City" in text.toString())
        // Cleared so single() below sees only what Save sends.
        ExampleHost.nativeResults.clear()
        compose.onNodeWithText("Save").performClick()
        ExampleHostLauncher.settle()
        // single() fails unless exactly one result was sent.
        val (code, json) = ExampleHost.nativeResults.single()
        assertEquals("MileageDetailsUpdated", code)
        val saved = Gson().fromJson(json, MileageDetails::class.java)
        // The saved totals match the route: 24 total, 22 reimbursable, 4 legs.
        assertEquals(24, saved.totalDistance)
        assertEquals(22, saved.reimbursableDistance)
        assertEquals(4, saved.legs!!.size)
        // After saving, the calculator is no longer shown.
        assertFalse(MileageTesting.shown(activity) is MileageCardholderFragment)
    }

    @Test
    fun saveRefusesANewClaimWithoutItsStartAndDestination() {
        val activity = MileageTesting.open("mileage-cardholder-new")
        val fragment = MileageTesting.shown(activity) as MileageCardholderFragment
        ExampleHost.nativeResults.clear()
        compose.onNodeWithText("Save").performClick()
        ExampleHostLauncher.settle()
        // The empty new claim sends nothing to the host.
        assertTrue(ExampleHost.nativeResults.isEmpty())
        val viewModel = MileageTesting.viewModelOf<MileageCardholderViewModel>(fragment, MileageCardholderViewModel.factory)
        // Both the start row and the destination row are flagged, as is the reimbursable distance.
        assertTrue(viewModel.routeList[0].showError && viewModel.routeList[1].showError)
        assertTrue(viewModel.showReimbursableDistanceError.value)
        // The calculator stays on screen.
        assertTrue(MileageTesting.shown(activity) === fragment)
    }

    @Test
    fun backLeavesAtOnceWithoutChangesAndAsksFirstWithThem() {
        val activity = MileageTesting.open("mileage-cardholder")
        val fragment = MileageTesting.shown(activity) as MileageCardholderFragment
        val viewModel = MileageTesting.viewModelOf<MileageCardholderViewModel>(fragment, MileageCardholderViewModel.factory)
        // Turning on avoid tolls makes the claim differ from what was loaded.
        viewModel.avoidTollsOnCheckedChange(true)
        ExampleHostLauncher.settle()
        fragment.onBackPress()
        ExampleHostLauncher.settle()
        compose.onNodeWithText("Discard unsaved changes?").assertExists()
        // Cancel keeps the calculator on screen.
        compose.onNodeWithText("Cancel").performClick()
        ExampleHostLauncher.settle()
        assertTrue(MileageTesting.shown(activity) === fragment)
        // Turning the option back off matches the loaded claim again, so the next back leaves
        // without asking.
        viewModel.avoidTollsOnCheckedChange(false)
        ExampleHostLauncher.settle()
        fragment.onBackPress()
        ExampleHostLauncher.settle()
        assertFalse(MileageTesting.shown(activity) === fragment)
        // a new claim left untouched has nothing to discard either
        val newClaim = MileageTesting.open("mileage-cardholder-new")
        val untouched = MileageTesting.shown(newClaim) as MileageCardholderFragment
        untouched.onBackPress()
        ExampleHostLauncher.settle()
        assertFalse(MileageTesting.shown(newClaim) === untouched)
    }
}
