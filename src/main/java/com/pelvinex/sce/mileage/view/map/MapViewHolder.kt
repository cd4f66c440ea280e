/*
 * Shows the mileage map at full size, with a height cap that depends on screen orientation. Each
 * touch-down is reported to onMapTouched, and map clicks are forwarded to onMapTapped, which does
 * nothing by default.
 */
package com.pelvinex.sce.mileage.view.map

import android.content.res.Configuration
import android.view.MotionEvent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.google.maps.android.compose.CameraPositionState
import com.pelvinex.sce.mileage.model.Route
import com.pelvinex.sce.mileage.theme.LocalDim
import com.pelvinex.sce.mileage.viewmodel.MapMarkerViewModel

@Composable
fun MapInColumn(
    cameraPositionState: CameraPositionState,
    onMapTouched: () -> Unit,
    route: Route?,
    mapMarkerList: List<MapMarkerViewModel?>,
    onMapTapped: () -> Unit = {}
) {
    // fillMaxSize is followed by heightIn, so the map takes the available space but never grows
    // taller than the cap. The touch handler is remembered per onMapTouched, so it is rebuilt only
    // when a different callback is passed.
    MileageMapView(
        Modifier
            .fillMaxSize()
            .heightIn(max = getMapViewHeight())
            .pointerInteropFilter(
                // A touch-down is reported through onMapTouched and left unconsumed;
                // all other motion events are consumed here.
                onTouchEvent = remember(onMapTouched) {
                    {
                        when (it.action) {
                            MotionEvent.ACTION_DOWN -> {
                                onMapTouched()
                                false
                            }
                            else -> true
                        }
                    }
                }
            ),
        cameraPositionState,
        route,
        mapMarkerList,
        onMapClick = { onMapTapped() }
    )
}


/**
 * In landscape the cap is screen height times landscapeScalingFactor; any other orientation uses
 * screen width times portraitScalingFactor. For example, a 400 dp wide portrait screen with a
 * factor of 0.5 gives a 200 dp cap.
 */
@Composable
private fun getMapViewHeight(): Dp {
    val configuration = LocalConfiguration.current
    val dimensions = LocalDim.current
    return if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        configuration.screenHeightDp.dp * dimensions.landscapeScalingFactor
    } else {
        configuration.screenWidthDp.dp * dimensions.portraitScalingFactor
    }
}
