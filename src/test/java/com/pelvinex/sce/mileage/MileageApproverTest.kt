/*
 * Robolectric test of the approver's read-only mileage screen. It opens the screen in the example
 * host, waits until the view model has a map route, checks the shown totals, addresses and
 * options, and then inspects the directions request the screen sent.
 */
package com.pelvinex.sce.mileage

import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.sce.mileage.viewmodel.MileageApproverViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MileageApproverTest {

    @After
    fun close() = MileageTesting.close()

    @Test
    fun theApproverSeesTheRouteSummariesAndOptionsReadOnly() {
        // Counting first picks out this screen's directions request among those already recorded.
        val before = MileageTesting.requests("directions").size
        val activity = MileageTesting.open("mileage-approver")
        val viewModel = MileageTesting.viewModelOf<MileageApproverViewModel>(
            MileageTesting.shown(activity)!!, MileageApproverViewModel.factory)
        // The route is fetched in the background, so the test waits until the view model holds it.
        MileageTesting.settleUntil { viewModel.mapRoute.value != null }
        val text = ExampleHostLauncher.screenText(activity)
        listOf("19.20 NZD", "21 km", "Harbour Clinic, Queen Street, Example City", "Return to start", "Avoid highways", "24 km")
            .forEach { assertTrue("$it in $text", text.any { shown -> shown.contains(it) }) }
        // the route goes back to the start through the two stops, avoiding highways
        val request = MileageTesting.requests("directions")[before].requestUrl!!
        // Origin and destination are the same point: the return to start.
        assertEquals(request.queryParameter("origin"), request.queryParameter("destination"))
        // The two stops are sent as waypoints joined by '|'.
        assertEquals(2, request.queryParameter("waypoints")!!.split('|').size)
        assertEquals("highways", request.queryParameter("avoid"))
        // The three stops are numbered, and the final return row has no number.
        assertEquals(listOf(1, 2, 3, null), viewModel.routeList.map { it.listNumber })
    }
}
