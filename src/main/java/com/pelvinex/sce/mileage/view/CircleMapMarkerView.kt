/*
 * Places a map marker at the given position, using an icon drawn from the circle_map_marker
 * layout. IconGenerator renders the inflated view into a bitmap, and the marker is centred on the
 * point.
 */
package com.pelvinex.sce.mileage.view

import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.ui.IconGenerator
import com.pelvinex.sce.mileage.R

@Composable
fun CircleMapMarkerView(position: LatLng) {
    val context = LocalContext.current
    // Nothing is remembered, so the generator, the inflated view and the bitmap are rebuilt on
    // every recomposition.
    val iconFactory = IconGenerator(context)
    iconFactory.setContentView(
        LayoutInflater.from(LocalContext.current).inflate(R.layout.circle_map_marker, null)
    );
    // Clearing the background removes the generator's default bubble frame, so only the layout's
    // own drawing shows.
    iconFactory.setBackground(null);
    val bitmap: Bitmap = iconFactory.makeIcon()
    // The anchor (0.5, 0.5) puts the middle of the icon on the position instead of the default
    // bottom-centre point.
    Marker(
        state = MarkerState(position),
        anchor = Offset(0.5f, 0.5f ),
        icon = BitmapDescriptorFactory.fromBitmap(bitmap)
    )
}
