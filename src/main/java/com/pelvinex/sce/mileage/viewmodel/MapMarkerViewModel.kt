package com.pelvinex.sce.mileage.viewmodel

import com.google.android.gms.maps.model.LatLng

// Data Model
data class MapMarkerViewModel(
    val latLng: LatLng,
    val type: MapMarkerType = MapMarkerType.NONE,
    val text: String? = null
)
