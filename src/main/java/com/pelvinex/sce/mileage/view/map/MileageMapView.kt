/*
 * Renders a Google Map in Compose that draws an optional route line and a set of numbered or
 * circle markers, and fits the camera to those markers once the map has loaded. MileageMapView
 * calls getMarkerBounds to build one box around every non-null marker. That same box limits where
 * the camera target may go, and it becomes the camera move issued in onMapLoaded, padded by
 * getPadding. The route line and the markers are drawn inside the map's content lambda. The two
 * previews pass a sample route with no markers, so no bounds are built and the camera stays where
 * the caller's state puts it.
 */
package com.pelvinex.sce.mileage.view.map

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polyline
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.model.Bounds
import com.pelvinex.sce.mileage.model.Coordinate
import com.pelvinex.sce.mileage.model.OverviewPolyline
import com.pelvinex.sce.mileage.model.Route
import com.pelvinex.sce.mileage.view.CircleMapMarkerView
import com.pelvinex.sce.mileage.view.NumberMapMarkerView
import com.pelvinex.sce.mileage.viewmodel.MapMarkerType
import com.pelvinex.sce.mileage.viewmodel.MapMarkerViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * The caller owns cameraPositionState; this view moves it only once, on load, and only when at
 * least one marker is present. A null route draws no line, and null entries in mapMarkerList are
 * skipped.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun MileageMapView(
    modifier: Modifier,
    cameraPositionState: CameraPositionState,
    route: Route?,
    mapMarkerList: List<MapMarkerViewModel?>,
    onMapClick: ((LatLng) -> Unit)? = null,
) {
    val bounds = getMarkerBounds(mapMarkerList)
    // When bounds is set, the user can pan only while the camera's centre stays inside the
    // markers' box; when bounds is null, the camera is not limited.
    val mapProperties = MapProperties(latLngBoundsForCameraTarget = bounds)
    // The padding is in pixels, the unit newLatLngBounds takes; for example, a 120 px tall marker
    // bitmap gives 170 px of padding on each side.
    val padding = getPadding()

    GoogleMap(
        modifier = modifier,
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = MapUiSettings(zoomControlsEnabled = false),
        onMapClick = onMapClick,
        onMapLoaded = {
            bounds?.let {
                // This form of newLatLngBounds needs the map's laid-out size, which is why the
                // move waits for onMapLoaded instead of running during composition.
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(it, padding)
                cameraUpdate?.let {
                    cameraPositionState.move(cameraUpdate)
                }
            }
        }
    ) {
        route?.let {
            // An empty encoded string would decode to no points, so the line is skipped instead of
            // adding an empty polyline.
            if (it.overviewPolyline.points.isNotEmpty()) {
                // PolyUtil.decode turns the encoded polyline string into the ordered list of
                // LatLng points that the line joins.
                val decodePolyline = PolyUtil.decode(it.overviewPolyline.points)
                // The colour is RGB 0, 122, 255 at 65% opacity, so the map beneath the route stays
                // partly visible.
                val color = Color(0, 122, 255).copy(alpha = 0.65f)
                // Polyline width is given in pixels, so 4 dp is scaled by the screen density; at a
                // density of 2.75 it becomes 11 px.
                val width = with(LocalDensity.current) { 4.dp.toPx() }
                Polyline(points = decodePolyline, color = color, width = width)
            }
        }
        mapMarkerList.forEach { markerInfo ->
            markerInfo?.let {
                // A NUMBER marker with no text gets an empty label, and marker types other than
                // NUMBER and CIRCLE draw nothing.
                if (it.type == MapMarkerType.NUMBER) {
                    NumberMapMarkerView(
                        position = LatLng(it.latLng.latitude, it.latLng.longitude),
                        text = it.text ?: ""
                    )
                } else if (it.type == MapMarkerType.CIRCLE) {
                    CircleMapMarkerView(
                        position = LatLng(it.latLng.latitude, it.latLng.longitude)
                    )
                }
            }
        }
    }
}

// Camera padding: marker icon height plus a fixed margin
@SuppressLint("Resources.getResourceValueCall")
@Composable
private fun getPadding(): Int{
    val context = LocalContext.current
    // decodeResource scales the drawable for the device density, so the height it returns is
    // already in pixels, the unit the camera padding uses.
    val markerIcon = BitmapFactory.decodeResource(context.resources, R.drawable.marker)
    return markerIcon.height + 50
}

@Composable
private fun getMarkerBounds(mapMarkerList: List<MapMarkerViewModel?>): LatLngBounds? {
    // The builder widens the box to cover each point it includes, so a single marker yields a
    // zero-size box at that point.
    val builder = LatLngBounds.builder()
    mapMarkerList.forEach {
        it?.let { markerInfo ->
            builder.include(markerInfo.latLng)
        }
    }
    // build() throws when no point was included
    return try {
        builder.build()
    } catch (e: IllegalStateException) {
        // An empty list, or one holding only nulls, ends here. The null result turns off both the
        // camera limit and the load-time camera move in MileageMapView.
        Log.d("MileageMapView", e.toString())
        null
    }
}

/**
 * Portrait preview: a map with a 400 dp minimum height and a right-aligned "Indicative only"
 * caption beneath it.
 */
@Preview(showBackground = true)
@Composable
fun MileageMapViewPreviewInPortrait() {
    val latLng = LatLng(1.35, 103.87)
    // The camera starts at this fixed point at zoom 11, and with no markers it is never moved from
    // here.
    val defaultCameraPosition = CameraPosition.fromLatLngZoom(latLng, 11f)
    val cameraPositionState = CameraPositionState(position = defaultCameraPosition)
    val sourceCoordinate = Coordinate(-36.8470012, 174.7976982)
    val destinationCoordinate = Coordinate(-36.8925325, 174.7640438)
    val bounds = Bounds(northeast = sourceCoordinate, southwest = destinationCoordinate)
    val overviewPolyline = OverviewPolyline("vt{_Fssvi`@`@^\\bAVv@z@q@rBu@lA_@dA[jA?bA@d@Bh@D\\@VIF?RU\\uAT{@bAh@b@XZZv@x@fBfB`Az@rBtBl@|@j@dAnAbDn@nAv@vAjAfB^d@`AdAnAjArCnBZHh@\\bCxAzCtB\\LdClBpBdBl@h@`AhA\\f@bAdBn@~@l@h@f@V`@Jf@Hf@@p@Kl@Sd@WT[zA_Cl@_AXSp@mA`C}BdBu@pA]hAYtA_@rAi@`BeAx@s@pA{A|@_BxBeDfE}F`AkAf@e@dEmEtCuDb@o@Te@j@uAnAiDnBqH~AmFvA_Dd@{@Ve@|@uAbAkAr@o@xGoFjC_CnG{FdSiShIuI~@gAfCsD~AiChEqIpCiHJq@d@yAtAsElAsDPk@J_A@I@U?ON]^[XDZXTl@DXB^CJDVJj@hA~BbDpGd@z@xAwBj@y@lDoFXe@l@t@m@u@Yd@mDnFk@x@yAvBMNYa@iA_CiA}BUe@IAEES[q@mAYWKCK@WPQV]x@uBlFiArCYXQh@iCxGiEpIgFzHo@t@eJrJoPvPuKdKuIzGkB~A]`@Yd@q@hAgAnBcA`Cw@zBo@|BYhAsAhF[~@eAfCg@bAo@dAg@z@s@z@kArAeEfEkAtAaFjH]h@{EvGs@n@mAz@eAd@i@Pm@PcDt@sAh@wA|@aAbACZUf@]v@W|@m@dBMViApA}@d@g@L_DGkASkAa@aB{@eAu@kHwFqCcCu@q@qAmAw@{@}AgBgDgECMmB}BcBeC_@i@Wo@a@w@y@yBw@kBo@cA}@_AmBuBYWMKkAiAy@}@w@u@QME@IAWCYBOH[`AMRKJWFUKo@EaBKo@?u@@q@T}@VqA`@eA`@{@p@m@iBS_@GEMK")
    val route = Route(bounds = bounds, overviewPolyline = overviewPolyline)
    Column {
        // mapMarkerList is empty, so only the polyline is drawn and getMarkerBounds returns null.
        MileageMapView(
            modifier = Modifier
                .fillMaxSize()
                .heightIn(min = 400.dp),
            cameraPositionState = cameraPositionState,
            route = route,
            mapMarkerList = emptyList()
        )
        // The caption uses the design system's spacing, grey colour and caption style, and is
        // aligned to the end edge under the map.
        MdsLabel(
            "Indicative only",
            Modifier.padding(top = MdsDimension.xSmall, end = MdsDimension.regular),
            color = MdsColor.gray,
            textAlign = TextAlign.End,
            style = mdsTypography.caption
        )
    }
}

/**
 * Same content as the portrait preview, in a 720 by 360 dp frame with the map's minimum height
 * lowered to 280 dp.
 */
@Preview(showBackground = true, widthDp = 720, heightDp = 360)
@Composable
fun MileageMapViewPreviewInLandscape() {
    val latLng = LatLng(1.35, 103.87)
    val defaultCameraPosition = CameraPosition.fromLatLngZoom(latLng, 11f)
    val cameraPositionState = CameraPositionState(position = defaultCameraPosition)
    val sourceCoordinate = Coordinate(-36.8470012, 174.7976982)
    val destinationCoordinate = Coordinate(-36.8925325, 174.7640438)
    val bounds = Bounds(northeast = sourceCoordinate, southwest = destinationCoordinate)
    val overviewPolyline = OverviewPolyline("vt{_Fssvi`@`@^\\bAVv@z@q@rBu@lA_@dA[jA?bA@d@Bh@D\\@VIF?RU\\uAT{@bAh@b@XZZv@x@fBfB`Az@rBtBl@|@j@dAnAbDn@nAv@vAjAfB^d@`AdAnAjArCnBZHh@\\bCxAzCtB\\LdClBpBdBl@h@`AhA\\f@bAdBn@~@l@h@f@V`@Jf@Hf@@p@Kl@Sd@WT[zA_Cl@_AXSp@mA`C}BdBu@pA]hAYtA_@rAi@`BeAx@s@pA{A|@_BxBeDfE}F`AkAf@e@dEmEtCuDb@o@Te@j@uAnAiDnBqH~AmFvA_Dd@{@Ve@|@uAbAkAr@o@xGoFjC_CnG{FdSiShIuI~@gAfCsD~AiChEqIpCiHJq@d@yAtAsElAsDPk@J_A@I@U?ON]^[XDZXTl@DXB^CJDVJj@hA~BbDpGd@z@xAwBj@y@lDoFXe@l@t@m@u@Yd@mDnFk@x@yAvBMNYa@iA_CiA}BUe@IAEES[q@mAYWKCK@WPQV]x@uBlFiArCYXQh@iCxGiEpIgFzHo@t@eJrJoPvPuKdKuIzGkB~A]`@Yd@q@hAgAnBcA`Cw@zBo@|BYhAsAhF[~@eAfCg@bAo@dAg@z@s@z@kArAeEfEkAtAaFjH]h@{EvGs@n@mAz@eAd@i@Pm@PcDt@sAh@wA|@aAbACZUf@]v@W|@m@dBMViApA}@d@g@L_DGkASkAa@aB{@eAu@kHwFqCcCu@q@qAmAw@{@}AgBgDgECMmB}BcBeC_@i@Wo@a@w@y@yBw@kBo@cA}@_AmBuBYWMKkAiAy@}@w@u@QME@IAWCYBOH[`AMRKJWFUKo@EaBKo@?u@@q@T}@VqA`@eA`@{@p@m@iBS_@GEMK")
    val route = Route(bounds = bounds, overviewPolyline = overviewPolyline)
    Column {
        // Here too the marker list is empty, so the camera keeps its default position and only the
        // decoded route line appears.
        MileageMapView(
            modifier = Modifier
                .fillMaxSize()
                .heightIn(min = 280.dp),
            cameraPositionState = cameraPositionState,
            route = route,
            mapMarkerList = emptyList()
        )
        // The same end-aligned caption as in portrait, which sits below the shorter 280 dp minimum
        // map in this frame.
        MdsLabel(
            "Indicative only",
            Modifier.padding(top = MdsDimension.xSmall, end = MdsDimension.regular),
            color = MdsColor.gray,
            textAlign = TextAlign.End,
            style = mdsTypography.caption
        )
    }
}
