/*
 * Runs the mileage feature inside the example host and checks three things: the resolver's
 * view-model registration, the distance worked out from a directions response, and how an address
 * with no route is reported. Every test starts ExampleHost before it resolves anything. Routes
 * come back from the host's backend, and the requests it recorded are read back through
 * MileageTesting. Screens and state changes that one test leaves behind are closed before the next
 * test runs.
 */
package com.pelvinex.sce.mileage

import com.pelvinex.example.ExampleHost
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.interfaces.GetDirectionService
import com.pelvinex.sce.mileage.model.ChosenLocation
import com.pelvinex.sce.mileage.services.GetDirectionRequest
import com.pelvinex.sce.mileage.utils.getRouteDistance
import com.pelvinex.sce.mileage.viewmodel.AddressErrorType
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class MileageRouteTest {

    /**
     * Runs after every test, so no screen or pending state change from one test carries into the
     * next one.
     */
    @After
    fun close() = MileageTesting.close()

    @Test
    fun registerGivesEachScreenANewViewModelOverTheDirectionChain() {
        ExampleHost.start()
        // Two resolves must give two different instances. If the view model were registered as a
        // single shared instance, every screen would share one route and one set of errors.
        assertNotSame(resolver.resolve(MileageCardholderViewModel::class), resolver.resolve(MileageCardholderViewModel::class))
    }

    @Test
    fun theDistanceIsTheSumOfTheFirstRoutesLegsInKmOrMiles() {
        ExampleHost.start()
        // Destructuring a list calls get(0) to get(3), so the cardholder details must hold at
        // least four legs or this line throws.
        val (start, museum, zoo, airport) = MileageTesting.details("cardholder").legs!!
        // Only the museum is turned into a non-stopover. Four points would normally give three
        // legs, so the two legs asserted below come from that one change. The two true flags are
        // checked further down as the avoid parameter.
        val legs = listOf(start, museum.copy(stopover = false), zoo, airport)
        val response = runBlocking {
            resolver.resolve(GetDirectionService::class).getDirection(GetDirectionRequest(legs, true, true))
        }!!
        val route = response.direction!!.routes.first()
        // the museum is a via point inside the first leg
        assertEquals(2, route.legs.size)
        // Sums the metre values of the first route's legs. For example, 12,345 m gives 12.345,
        // which rounds to 12 km.
        val metres = route.legs.sumOf { it.distance.value }
        assertEquals((metres / 1000).roundToInt(), getRouteDistance(route.legs, false))
        // false selects kilometres and true selects miles. For the same 12,345 m, dividing by
        // 1609.344 gives about 7.67, which rounds to 8 miles.
        assertEquals((metres / 1609.344).roundToInt(), getRouteDistance(route.legs, true))
        // The backend records every request it receives, so the last one whose path contains
        // "directions" is the call made just above.
        val request = MileageTesting.requests("directions").last().requestUrl!!
        // The first waypoint must carry the via: prefix, and the "|" after it separates it from
        // the next waypoint.
        assertTrue(request.queryParameter("waypoints")!!.startsWith("via:-36.8604,174.7779|"))
        assertEquals("tolls|highways", request.queryParameter("avoid"))
    }

    @Test
    fun anAddressWithNoRouteIsMarkedInvalidAndZeroesTheDistance() {
        ExampleHost.start()
        val viewModel = resolver.resolve(MileageCardholderViewModel::class)
        viewModel.setMileageDetails(MileageTesting.details("cardholder"))
        // Waits for the first route to arrive. Without this wait, the zero distance asserted later
        // could simply be the state before any route was loaded.
        MileageTesting.settleUntil { viewModel.routeDistance.value > 0 }
        viewModel.onUpdateAddress(ChosenLocation(null, null, "Nowhere Lane", 2))
        // settleUntil gives up quietly after 40 rounds, so if the error never appears, the
        // assertions below are what fail.
        MileageTesting.settleUntil { viewModel.routeList[1].showError }
        assertEquals(AddressErrorType.INVALID_ADDRESS, viewModel.routeList[1].errorType)
        // A failed route resets the distance to zero instead of keeping the old value, and the
        // reimbursable distance then shows an error.
        assertEquals(0, viewModel.routeDistance.value)
        assertTrue(viewModel.reimbursableDistanceHasError.value)
    }
}
