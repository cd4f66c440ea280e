/*
 * Robolectric and Compose test of the mileage address search inside the example host.
 * searchAndPick types a query, advances the looper past the delayed search, waits for
 * AddressSearchViewModel's autocomplete results, taps one result and waits for the calculator
 * fragment to return. The test then reads MileageCardholderViewModel to check that the picked
 * address and its coordinates reached the route, and that routing runs once both ends are known.
 */
package com.pelvinex.sce.mileage

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.sce.mileage.view.cardholder.AddressSearchFragment
import com.pelvinex.sce.mileage.view.cardholder.MileageCardholderFragment
import com.pelvinex.sce.mileage.viewmodel.AddressSearchViewModel
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AddressSearchTest {
    /**
     * The empty rule attaches to the activity that MileageTesting launches, rather than creating
     * its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Runs the main looper and the composition until [done]. */
    private fun until(done: () -> Boolean) {
        // Up to 60 rounds of running the looper and waiting for Compose to go idle, then a final
        // check that fails the test.
        repeat(60) {
            if (done()) return
            ExampleHostLauncher.settle()
            compose.waitForIdle()
        }
        assertTrue("timed out", done())
    }

    /** Types into the search field, lets the debounce pass, picks a result; answers the results' names. */
    private fun searchAndPick(activity: androidx.fragment.app.FragmentActivity, query: String, pick: String): List<String> {
        val search = MileageTesting.shown(activity) as AddressSearchFragment
        val viewModel = MileageTesting.viewModelOf<AddressSearchViewModel>(search, AddressSearchViewModel.factory)
        compose.onNode(hasSetTextAction()).performTextInput(query)
        // Moves the main looper's clock 600 ms ahead, so a search delayed by less than that runs.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        until { viewModel.autocompleteResultList.isNotEmpty() }
        // The names are read before the pick, so they keep the order in which the results were
        // listed.
        val names = viewModel.autocompleteResultList.map { it.primaryAddress }
        compose.onNodeWithText(pick).performClick()
        // Picking a result returns to the calculator.
        until { MileageTesting.shown(activity) is MileageCardholderFragment }
        return names
    }

    @After
    fun close() = MileageTesting.close()

    @Test
    fun aPickedAddressGoesBackToTheCalculatorWhichReroutes() {
        val activity = MileageTesting.open("address-search")
        assertEquals(listOf("City Museum"), searchAndPick(activity, "museum", "City Museum"))
        val calculator = MileageTesting.shown(activity) as MileageCardholderFragment
        val viewModel = MileageTesting.viewModelOf<MileageCardholderViewModel>(calculator, MileageCardholderViewModel.factory)
        // The second route row and leg 1 now hold the picked address and its latitude.
        assertEquals("City Museum, Parnell Road, Example City", viewModel.routeList[1].address)
        assertEquals(-36.8604, viewModel.legs[1].latitude!!, 1e-9)

        // the starting point's row opens the search again; with both ends known the calculator routes
        compose.onNodeWithContentDescription("1 Starting point", substring = true).performClick()
        ExampleHostLauncher.settle()
        // the last pick biases the next search: the clinic near the museum comes first
        assertEquals(listOf("Harbour Clinic", "Harbour Office"), searchAndPick(activity, "harbour", "Harbour Office"))
        // The route distance only appears once the directions reply has arrived.
        until { viewModel.routeDistance.value > 0 }
        assertEquals("Harbour Office, 1 Quay Street, Example City", viewModel.routeList[0].address)
        // The distance from Harbour Office to the museum, in the claim's unit.
        assertEquals(2, viewModel.routeDistance.value)
    }
}
