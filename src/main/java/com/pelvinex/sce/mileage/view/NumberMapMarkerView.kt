/*
 * Draws a Google Maps Compose marker whose icon is a bitmap made from the number_map_marker
 * layout, with the given text written into it. IconGenerator turns the inflated view into that
 * bitmap. Nothing is remembered, so the icon is rebuilt on every recomposition.
 */
package com.pelvinex.sce.mileage.view

import android.view.LayoutInflater
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.ui.IconGenerator
import com.pelvinex.sce.mileage.R

// making custom marker for map
@Composable
fun NumberMapMarkerView(
    position: LatLng,
    text: String = ""
) {
    val context = LocalContext.current

    val iconFactory = IconGenerator(context)

    val markerView = LayoutInflater.from(LocalContext.current).inflate(R.layout.number_map_marker, null)

    val textView = markerView.findViewById<TextView>(R.id.text)
    // If the layout has no view with this id, the safe call skips setting the text.
    textView?.text = text

    iconFactory.setContentView(markerView)
    // A null background removes IconGenerator's default bubble, so only the layout itself appears
    // in the icon.
    iconFactory.setBackground(null)
    val markerIcon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon())

    Marker(
        state = MarkerState(position),
        icon = markerIcon
    )
}
