/*
 * Drives the cardholder's mileage entry screen. It turns loaded MileageDetails into an editable
 * list of address rows, backed by a parallel list of route legs, and turns the edits back into
 * MileageDetails. Row edits, deletions and toggles first rewrite the legs, then request the route
 * again through fetchRouteInfo, whose callback refreshes the route distance and the
 * reimbursable-distance flags. setMileageDetails must run before anything else, because
 * mileageDetails is lateinit and the rows are built there. Validation messages appear late:
 * saveTriggered stays false until saveHandler runs, and adding a row sets it back to false.
 */
package com.pelvinex.sce.mileage.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.google.gson.Gson
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.interfaces.GetDirectionService
import com.pelvinex.sce.mileage.model.ChosenLocation
import com.pelvinex.sce.mileage.model.Leg
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.model.Route
import com.pelvinex.sce.mileage.utils.getLegsRemoveRange
import com.pelvinex.sce.mileage.utils.getNonReimbursableDistance
import com.pelvinex.sce.mileage.utils.getReimbursableDistance
import com.pelvinex.sce.mileage.utils.getRouteDistance

class MileageCardholderViewModel(
    service: GetDirectionService,
    private val translationService: TranslationService
) : MileageBaseViewModel(service) {
    /**
     * Set only in setMileageDetails, and read by isMiles, the change check and the rebuilt
     * details, so use before loading throws.
     */
    private lateinit var mileageDetails: MileageDetails
    /**
     * True from saveHandler until the next onAddAddress. It decides whether the distance error
     * message shows and whether address updates run updateErrors again.
     */
    private var saveTriggered: Boolean = false
    /**
     * Caps the rows at a starting point plus 20 destinations, and also caps the addresses taken
     * from loaded legs.
     */
    private val MAX_ADDRESSES_ALLOWED: Int = 21
    /**
     * One row per entered address, in route order. Row 0 is the starting point and row 1 the first
     * destination, and several checks index them directly, so the list must hold at least two
     * rows.
     */
    var routeList = mutableStateListOf<AddressListItemViewModel>()
    val nonReimbursableLabel: MutableState<String> = mutableStateOf("")
    var nonReimbursableDistance: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    /**
     * Stores the raw text as typed, then re-evaluates both distance flags so the error tracks each
     * keystroke.
     */
    val nonReimbursableDistanceOnValueChange: (TextFieldValue) -> Unit = {
        nonReimbursableDistance.value = it
        setReimbursableDistanceErrorFlag()
        setShowReimbursableDistanceErrorMessageFlag()
    }
    var enableAddDestinationBtn: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Both avoid toggles change the route request, so each one fetches the route and its distance
     * again.
     */
    val avoidTollsOnCheckedChange: (Boolean) -> Unit = {
        avoidTolls.value = it
        fetchRouteInfo()
    }
    val avoidHighwaysOnCheckedChange: (Boolean) -> Unit = {
        avoidHighways.value = it
        fetchRouteInfo()
    }
    /**
     * Adds or removes the return leg in legs before fetching again.
     */
    val returnJourneyOnCheckedChange: (Boolean) -> Unit = {
        roundTrip.value = it
        onReturnTripChange()
    }
    /**
     * Route length from the last successful fetch, converted by getRouteDistance into the details'
     * unit; set to 0 when an updated address yields no route.
     */
    val routeDistance: MutableState<Int> = mutableStateOf(0)
    val reimbursableDistanceLabel: MutableState<String> = mutableStateOf("")
    val reimbursableDistanceUnit: MutableState<String> = mutableStateOf("")
    /**
     * The error flag follows the distance on every change, while showReimbursableDistanceError
     * also needs a save attempt.
     */
    val reimbursableDistanceHasError: MutableState<Boolean> = mutableStateOf(false)
    val showReimbursableDistanceError: MutableState<Boolean> = mutableStateOf(false)
    val reimbursableDistanceHasCustomFocus: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Written only by saveHandler, and holds the result of the last validation.
     */
    var canSave: MutableState<Boolean> = mutableStateOf(false)
    var showWarningDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Details without legs get two blank legs and two blank rows, so the form opens with a
     * starting point and a destination. Otherwise the base class loads the legs, and the rows are
     * the filled stopover addresses, at most 21.
     */
    override fun setMileageDetails(details: MileageDetails) {
        mileageDetails = details
        var addressList: List<String?>
        if (details.legs == null) {
            addEmptyLeg(2)
            addressList = listOf("","").toMutableList()
        } else {
            super.setMileageDetails(details)
            val legList = details.legs!!
            addressList = legList.filter {
                it.stopover && !it.fullAddress.isNullOrEmpty()
            }.map {
                it.fullAddress
            }.take(MAX_ADDRESSES_ALLOWED)
            // On a round trip whose last leg repeats the first address, that last address is the
            // return point and gets no row; for example, stopovers A, B, A give rows A and B.
            if (legList.first().fullAddress == legList.last().fullAddress && roundTrip.value) {
                addressList = addressList.subList(0, addressList.size - 1)
            }
        }
        // The rows must exist before the button state is set, because that state is derived from
        // the row count.
        setNonReimbursable(details)
        setRouteList(addressList)
        updateAddDestinationButtonState()
        reimbursableDistanceLabel.value = translationService.Translate("Mileage.ReimbursableDistance", defaultValue = "Reimbursable distance")
        reimbursableDistanceUnit.value = details.distanceUnit
    }

    /**
     * Wraps the base fetch. After it completes, a non-null route updates routeDistance and the
     * distance flags before the caller's onComplete runs; with no route, the previous distance
     * stays.
     */
    override fun fetchRouteInfo(onComplete: () -> Unit) {
        super.fetchRouteInfo {
            val routes = mapRoute.value as Route?
            if (routes != null) {
                routeDistance.value = getRouteDistance(routes.legs, isMiles = isMiles(mileageDetails.distanceUnit))
            setReimbursableDistanceErrorFlag()
            setShowReimbursableDistanceErrorMessageFlag()
        }
            onComplete()
        }
    }

    /**
     * The unit is compared against the translated imperial name, so a unit that differs from the
     * current translation counts as not miles.
     */
    private fun isMiles(distanceUnit: String?): Boolean {
        return distanceUnit == translationService.Translate("Mileage.DistanceImperial", defaultValue = "miles")
    }

    /**
     * Clears the custom focus on every row and on the distance field. For ADD and SAVE it then
     * focuses the first problem in this order: empty starting point, empty first destination, then
     * a reimbursable distance of zero or less.
     */
    private fun calculateFocus(action: ScreenAction) {
        routeList.filter {
            it.customFocus
        }.forEach {
            it.customFocus = false
        }
        reimbursableDistanceHasCustomFocus.value = false
        val startingPointIsEmpty = routeList[0].address.isNullOrEmpty()
        val firstDestinationIsEmpty = routeList[1].address.isNullOrEmpty()
        when (action) {
            ScreenAction.ADD,
            ScreenAction.SAVE -> {
                if (startingPointIsEmpty) {
                    setFocusFlag(0, true)
                } else if (firstDestinationIsEmpty){
                    setFocusFlag(1, true)
                } else if (isReimbursableDistanceZeroOrNegative()) {
                    reimbursableDistanceHasCustomFocus.value = true
                }
            }
            else -> {}
        }
    }

    /**
     * Adds a row only below the cap and only when the last row already has an address. Otherwise
     * it flags the blanks instead of adding another one.
     */
    fun onAddAddress() {
        if (routeList.size < MAX_ADDRESSES_ALLOWED) {
            val lastAddress = routeList.lastOrNull()
            val lastChosenLocation = lastAddress?.address
            if (lastAddress != null && lastChosenLocation != null && lastChosenLocation.isNotEmpty()) {
                addEmptyLeg()
                addToRouteList()
                updateAddDestinationButtonState()
            } else {
                // With several blank rows, every row is rebuilt, passing whether its address is
                // empty. With a single blank, only that row is copied with showError set.
                val emptyEntryCount = routeList.count { it.address.isNullOrEmpty() }
                if (emptyEntryCount > 1)
                    routeList.replaceAll {
                        AddressListItemViewModel(
                            it.listNumber,
                            it.label,
                            it.address,
                            it.type,
                            it.address.isNullOrEmpty()
                        )
                    }
                else
                    routeList.forEachIndexed { index, item ->
                        if(item.address.isNullOrEmpty())
                            routeList[index] = item.copy(showError = true)
                    }
            }
        }
        // Runs even when the cap blocked the add. Resetting saveTriggered hides the distance
        // message until the next save.
        calculateFocus(ScreenAction.ADD)
        saveTriggered = false
    }

    /**
     * Removes the deleted row's leg range and repairs the return leg. It then fetches the route
     * and markers again and rebuilds every row from the remaining addresses, so list numbers,
     * labels and types are reassigned.
     */
    fun onDeleteAddress(index: Int) {
        val legsRemoveRange = getLegsRemoveRange(legs, index)
        legs.removeRange(legsRemoveRange.first, legsRemoveRange.second)
        // Deleting the starting point on a round trip leaves the return leg pointing at the old
        // start. So the last stopover's range is dropped, and a new return leg copying the new
        // first leg is appended.
        if (roundTrip.value && index == 0) {
            val sizes = legs.filter {
                it.stopover
            }
            val lastLeg = getLegsRemoveRange(legs, sizes.lastIndex)
            legs.removeRange(lastLeg.first, lastLeg.second)
            val returnLeg = getReturnJourneyLeg()
            returnLeg?.let { legs.add(it) }
        }
        fetchRouteInfo()
        setMapMarkerList(legs, roundTrip.value)
        val routeAddresses = routeList.map {
            it.address
        }.toMutableList()
        // Rows are rebuilt through setRouteList rather than removed in place, so whichever row is
        // now last gets the LAST type.
        routeAddresses.removeAt(index)
        setRouteList(routeAddresses)
        updateAddDestinationButtonState()
    }

    /**
     * Writes the chosen place into the matching leg and row. A location without an address is
     * ignored.
     */
    fun onUpdateAddress(location: ChosenLocation) {
        if (location.address == null)
            return
        val legIndex = location.index // Location Entry Number, return journey destination is excluded
        val stopovers = legs.filter { it.stopover }
        // location.index is the row's 1-based list number, so index 2 selects stopovers[1], the
        // first destination. An index past the stopovers yields -1.
        val legSequence =   if(legIndex - 1 < stopovers.size) {  // adding a stopover at end of a return journey
                                stopovers[legIndex - 1].sequence
                            } else {
                                -1
                            }
        with(legs.filter { it.sequence ==  legSequence}.first()) {
            fullAddress = location.address
            latitude = location.latitude
            longitude = location.longitude
            // keep the return journey's final leg in sync with the starting point
            if(legSequence == 0 && roundTrip.value) {
                with(legs.last()) {
                    fullAddress = location.address
                    latitude = location.latitude
                    longitude = location.longitude
                }
            }
        }
        // Clears showError by changing the row objects in place, without replacing list entries.
        routeList.forEach { it.showError = false }
        // When both rows are still blank before this update, only one point exists afterwards. No
        // route is fetched and only the markers are refreshed.
        if (routeList.size == 2 &&
            routeList[0].address.isNullOrEmpty() &&
            routeList[1].address.isNullOrEmpty()) {
            routeList.filter { it.listNumber == legIndex }.first().address =
                location.address
            setMapMarkerList(legs, roundTrip.value)
        } else {
            fetchRouteInfo {
                // Runs in the fetch callback. A null route means the new address could not be
                // routed, so the row is flagged INVALID_ADDRESS, the distance is set to 0 and the
                // distance flags are re-evaluated.
                val invalidRoute = mapRoute.value == null
                routeList.filter { it.listNumber == legIndex }.first().apply {
                    address = location.address
                    if (invalidRoute) {
                        errorType = AddressErrorType.INVALID_ADDRESS
                        showError = true
                        routeDistance.value = 0
                        setReimbursableDistanceErrorFlag()
                        setShowReimbursableDistanceErrorMessageFlag()
                    } else {
                        showError = false
                    }
                }
                setMapMarkerList(legs, roundTrip.value)
    }
        }
        // update if display of error is on.
        if (saveTriggered) {
            // This sits outside the fetchRouteInfo callback, so it does not wait for that route
            // result.
            updateErrors()
        }
    }

    /**
     * saveTriggered must be set before updateErrors so the distance message becomes visible.
     * Errors must be set before calculateFocus and canSave read them.
     */
    fun saveHandler() {
        saveTriggered = true
        updateErrors()
        calculateFocus(ScreenAction.SAVE)
        canSave.value = canSave()
    }

    /**
     * Returns false on the first failing rule: any row showing an error, too few filled stopover
     * legs (3 on a round trip, where the return leg counts, otherwise 2), an empty starting point
     * or first destination, or a reimbursable distance of zero or less.
     */
    private fun canSave(): Boolean {
        return when {
            routeList.any { it.showError } -> {
                false
            }

            roundTrip.value &&
                legs.filter { it.stopover && !it.fullAddress.isNullOrEmpty() }.size < 3 -> {
                false
            }

            !roundTrip.value &&
                legs.filter { it.stopover && !it.fullAddress.isNullOrEmpty() }.size < 2 -> {
                false
            }

            isStartingPointEmpty() -> {
                false
            }

            isFirstDestinationEmpty() -> {
                false
            }

            isReimbursableDistanceZeroOrNegative() -> {

                false
            }

            else -> true
        }
    }

    /**
     * Only sets errors on the first two rows and never clears them; onUpdateAddress clears them.
     */
    private fun updateErrors() {
        if (isStartingPointEmpty()) {
            setErrorFlag(0)
        }
        if (isFirstDestinationEmpty()) {
            setErrorFlag(1)
        }
        setReimbursableDistanceErrorFlag()
        setShowReimbursableDistanceErrorMessageFlag()
    }

    private fun setReimbursableDistanceErrorFlag() {
        reimbursableDistanceHasError.value = isReimbursableDistanceZeroOrNegative()
    }

    /**
     * The field is marked at once, but its message waits for a save attempt.
     */
    private fun setShowReimbursableDistanceErrorMessageFlag() {
        showReimbursableDistanceError.value = isReimbursableDistanceZeroOrNegative() && saveTriggered
    }

    private fun isStartingPointEmpty(): Boolean {
        return routeList[0].address.isNullOrEmpty()
    }

    private fun isFirstDestinationEmpty(): Boolean {
        return routeList[1].address.isNullOrEmpty()
    }

    /**
     * getReimbursableDistance works from the fetched route distance and the typed non-reimbursable
     * text.
     */
    private fun isReimbursableDistanceZeroOrNegative(): Boolean {
        return getReimbursableDistance(routeDistance.value, nonReimbursableDistance.value) <= 0
    }

    /**
     * Assigns a copy back into the state list instead of changing the row, so the list itself
     * records a change.
     */
    private fun setErrorFlag(item: Int) {
        routeList[item].apply {
            routeList[item] = this.copy(
                showError = true
            )
        }
    }

    /**
     * Same copy-and-assign pattern as setErrorFlag, for focus.
     */
    private fun setFocusFlag(item: Int, shouldFocus: Boolean) {
        routeList[item].apply {
            routeList[item] = this.copy(
                customFocus = shouldFocus
            )
        }
    }

    /**
     * Serialises the rebuilt details with Gson as MileageDetails.
     */
    fun getUpdatedMileageDetails(): String {
        val modifiedMileageDetails = createModifiedMileageDetails()
        return Gson().toJson(modifiedMileageDetails, MileageDetails::class.java)
    }

    fun mileageDetailsUpdated(): Boolean {
        val modifiedMileageDetails = createModifiedMileageDetails()
        // Compares against the details as loaded, so untouched screens report no change. New
        // details' missing addresses and legs count as the empty ones the screen starts with.
        return mileageDetails.copy(
            fromAddress = mileageDetails.fromAddress.orEmpty(),
            toAddress = mileageDetails.toAddress.orEmpty(),
            legs = mileageDetails.legs.orEmpty()
        ) != modifiedMileageDetails
    }

    /**
     * Copies the loaded details with the screen's current values. Stopover legs left blank by
     * unfilled rows are dropped. fromAddress and toAddress come from the first and last rows, so
     * on a round trip toAddress is the last destination, not the return point.
     */
    private fun createModifiedMileageDetails(): MileageDetails {
        val legsWithoutBlanks = legs.filter { !(it.stopover && it.fullAddress.isNullOrEmpty()) }
        val startAddress = routeList.first().address
        val endAddress = routeList.last().address
        val updatedNonReimbursableDistance =
            getNonReimbursableDistance(nonReimbursableDistance.value)
        val reimbursableDistance =
            getReimbursableDistance(routeDistance.value, nonReimbursableDistance.value)

        val chosenAddresses = mileageDetails.copy(
            fromAddress = startAddress,
            toAddress = endAddress,
            roundTrip = roundTrip.value,
            avoidHighways = avoidHighways.value,
            avoidTolls = avoidTolls.value,
            nonReimbursableDistance = updatedNonReimbursableDistance,
            reimbursableDistance = reimbursableDistance,
            totalDistance = routeDistance.value,
            legs = legsWithoutBlanks
        )
        return chosenAddresses
    }

    /**
     * When there are no legs, the legs are left unchanged but the route is still fetched. Turning
     * round trip on appends a return leg, and turning it off removes the last stopover's range.
     */
    private fun onReturnTripChange() {
        if (legs.size > 0) {
            if (roundTrip.value) {
                getReturnJourneyLeg()?.let { legs.add(it) }
            } else {
                val sizes = legs.filter {
                    it.stopover
                }
                val lastLeg = getLegsRemoveRange(legs, sizes.lastIndex)
                legs.removeRange(lastLeg.first, lastLeg.second)
            }
        }
        fetchRouteInfo()
    }

    /**
     * Copies the first leg's position and stopover flag. The sequence is legs.size + 1, so three
     * legs give 4. It returns null when there are no legs.
     */
    private fun getReturnJourneyLeg(): Leg? {
        val firstLeg = legs.firstOrNull()
        if (firstLeg != null) {
            return Leg(
                fullAddress = firstLeg.fullAddress,
                latitude = firstLeg.latitude,
                longitude = firstLeg.longitude,
                stopover = firstLeg.stopover,
                sequence = legs.size + 1
            )
        }
        return null
    }

    /**
     * The label gets the unit in parentheses only when details exist. The text is set to the
     * stored distance with the cursor at its end, so 12 gives "12" with the cursor at 2; null
     * details give 0.
     */
    private fun setNonReimbursable(mileageDetails: MileageDetails?) {
        val nonReimbursable: Int
        nonReimbursableLabel.value =
            translationService.Translate("Mileage.NonReimbursable", defaultValue = "Non-reimbursable")
        if (mileageDetails != null) {
            nonReimbursableLabel.value += " (${mileageDetails.distanceUnit})"
            nonReimbursable = mileageDetails.nonReimbursableDistance
        } else {
            nonReimbursable = 0
        }
        nonReimbursableDistance.value = TextFieldValue(
            nonReimbursable.toString(),
            TextRange(nonReimbursable.toString().length)
        )
    }

    /**
     * Passes the last index, so only the final row becomes LAST.
     */
    private fun setRouteList(addressList: List<String?>) {
        routeList.clear()
        routeList.addAll(addressList.mapIndexed { index: Int, address: String? ->
            getRouteListItem(
                index,
                address,
                addressList.lastIndex
            )
        })
    }

    /**
     * Passes no lastIndex, so the appended row gets the default type rather than LAST.
     */
    private fun addToRouteList() {
        routeList.add(getRouteListItem(routeList.size, ""))
    }

    /**
     * The list number is index + 1, and index 0 is always the FIRST row labelled as the starting
     * point. With two addresses the rows are 1 FIRST and 2 LAST.
     */
    private fun getRouteListItem(
        index: Int, fullAddress: String?, lastIndex: Int? = null
    ): AddressListItemViewModel {
        return if (index == 0) {
            AddressListItemViewModel(
                index + 1,
                translationService.Translate("Mileage.StartingPoint", defaultValue = "Starting point"),
                fullAddress ?: "",
                RouteListItemType.FIRST
            )
        } else {
            if (lastIndex != null && index == lastIndex) {
                AddressListItemViewModel(
                    index + 1,
                    translationService.Translate("Mileage.Destination", defaultValue = "Destination"),
                    fullAddress ?: "",
                    RouteListItemType.LAST
                )
            } else {
                AddressListItemViewModel(
                    index + 1,
                    translationService.Translate("Mileage.Destination", defaultValue = "Destination"),
                    fullAddress ?: ""
                )
            }
        }
    }

    /**
     * The button stays enabled while fewer than 21 rows exist.
     */
    private fun updateAddDestinationButtonState() {
        enableAddDestinationBtn.value = routeList.size < MAX_ADDRESSES_ALLOWED
    }

    /**
     * Each blank leg takes the last sequence plus one, starting at 0 on empty legs. On a round
     * trip the return leg is first taken off and then appended last. For example, sequences 0 A, 1
     * B, 2 A become 0 A, 1 B, 2 blank, 3 A.
     */
    private fun addEmptyLeg(numberOfLegToBeAdded: Int = 1) {
        repeat(numberOfLegToBeAdded) {
            var lastSequenceNumber = -1
            if (legs.size > 0) {
                val lastLeg = legs.last()
                // this is a round journey trip, make sure return journey leg is last in the list
                if (roundTrip.value &&
                    lastLeg.sequence > 0 &&
                    lastLeg.fullAddress == legs.first().fullAddress
                ) {
                    val sizes = legs.filter {
                        it.stopover
                    }
                    val lastLegToBeRemoved = getLegsRemoveRange(legs, sizes.lastIndex)
                    legs.removeRange(lastLegToBeRemoved.first, lastLegToBeRemoved.second)
                }
                // Read after any removal, so the new leg follows the last remaining leg.
                lastSequenceNumber = legs.last().sequence
            }
            legs.add(
                Leg(
                    stopover = true,
                    sequence = lastSequenceNumber + 1
                )
            )
        }
        // After all additions, a round trip appends its return leg again as a copy of the first
        // leg.
        if (roundTrip.value) {
            legs.add(
                Leg(
                    fullAddress = legs.first().fullAddress,
                    latitude = legs.first().latitude,
                    longitude = legs.first().longitude,
                    stopover = true,
                    sequence = legs.last().sequence + 1
                )
            )
        }
    }

    companion object {
        /**
         * Creates the view model through the shared resolver instead of the constructor, so both
         * services come from the resolver.
         */
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                val serviceResolver = resolver
                serviceResolver.resolve(MileageCardholderViewModel::class)
            }
        }
    }
}
