/*
 * Fetches image data for a URL through ImageHelper and shows the bitmap centered, with its file
 * name beneath when one is returned. Pinching zooms, dragging pans and a double tap toggles
 * between the resting scale and maxScale. The load runs in a URL-keyed effect that writes
 * remembered state, which the Box content reads. Gesture handlers write targetScale and the
 * offsets, an animated scale follows targetScale, and a graphics layer applies both to the image.
 * The caller's canScroll flag is set to false while the zoomed image still has room to pan
 * sideways, and back to true otherwise.
 */
package com.pelvinex.sce.approvals.shared.view

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.common.utils.ImageHelper
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.withSign
import kotlin.coroutines.cancellation.CancellationException

@Composable
fun ZoomableImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    canScroll: MutableState<Boolean>,
    minScale: Float = 1f,
    maxScale: Float = 5f,
    fileNameUpdated: (String) -> (Unit) = {},
) {
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    var isError by remember { mutableStateOf(false) }
    val fileName = remember { mutableStateOf<String?>(null) }

    // Keyed on imageUrl, so a new URL cancels the running load and starts another one. Clearing
    // the bitmap and file name first hides the old image while the new one loads.
    LaunchedEffect(imageUrl) {
        bitmapState.value = null
        fileName.value = null
        try {
            val imageData = ImageHelper.loadImageDataFromUrl(imageUrl)
            bitmapState.value = imageData.bitmap
            // fileNameUpdated runs once per successful load, and only when a file name came back.
            imageData.fileName?.let {
                fileName.value = it
                fileNameUpdated(it)
            }
            isLoading = false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            isError = true
            isLoading = false
        }
    }

    var targetScale by remember { mutableStateOf(1f) }
    // The displayed scale is clamped to minScale..maxScale; targetScale is capped at maxScale
    // while pinching and is pulled back to 1 when it drops to 1 or below.
    val scale by animateFloatAsState(targetValue = max(minScale, min(maxScale, targetScale)))
    // These are pixel translations for the graphics layer. Every reset in this function puts them
    // back to 1f, the rest position.
    var offsetX by remember { mutableStateOf(1f) }
    var offsetY by remember { mutableStateOf(1f) }

    val configuration = LocalConfiguration.current
    // A 360dp-wide screen at density 3 gives 1080px. Only horizontal width is used to decide
    // whether the parent may scroll.
    val screenWidthPx = with(LocalDensity.current) {
        configuration.screenWidthDp.dp.toPx()
    }

    // Used to remove effect of click on the view
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clearAndSetSemantics {}
            .background(Color.Transparent)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {},
                onDoubleClick = {
                    if (targetScale >= 2f) {
                        targetScale = 1f
                        offsetX = 1f
                        offsetY = 1f
                        canScroll.value = true
                    } else {
                        targetScale = maxScale
                    }
                },
            )
            .pointerInput(Unit) {
                // Each pass handles one gesture. The inner loop reads events until no pointer is
                // pressed, then waits for the next gesture.
                forEachGesture {
                    awaitPointerEventScope {
                        do {
                            val event = awaitPointerEvent()
                            val zoom = event.calculateZoom()
                            // Zoom is a per-event factor, so it compounds. For example, 2.0 × 1.1
                            // = 2.2, and the result is capped at maxScale.
                            targetScale = min(maxScale, targetScale * zoom)
                            val pan: Offset = event.calculatePan()

                            // Any pinch that reaches 1 or below snaps back to unzoomed. As a
                            // result, targetScale never stays below 1 even if minScale is lower.
                            if (targetScale <= 1f) {
                                offsetX = 1f
                                offsetY = 1f
                                targetScale = 1f
                                canScroll.value = true
                            } else {
                                offsetX += pan.x
                                offsetY += pan.y
                                if (zoom > 1f) canScroll.value = false
                                // This uses the animated scale, which can still trail targetScale
                                // mid-animation.
                                val scaledScreenWidth = screenWidthPx * scale
                                // diff is the horizontal room left after panning. With width 1000
                                // at scale 2, the extra width is 1000. If offsetX is 300, diff =
                                // 1000 − 600 = 400, so the image can still move and the caller's
                                // scrolling stays off. If offsetX is 600, diff = −200.
                                val diff = scaledScreenWidth - screenWidthPx - (2 * abs(offsetX))
                                // This replaces the value just set for zoom > 1, so only the edge
                                // test decides.
                                canScroll.value = diff <= 0
                                if (diff < 0) {
                                    val x = (scaledScreenWidth - screenWidthPx) / 2
                                    // Clamps the pan to half the extra width, keeping its
                                    // direction. In the example, −200 slack pulls 600 back to 500.
                                    offsetX = x.withSign(offsetX)
                                    // Subtracting pan.y undoes the vertical step added above, but
                                    // only while the image is pinned at a horizontal edge.
                                    if (pan.x != 0f) {
                                        // User is currently scrolling in X axis
                                        // do not allow any changes in Y value
                                        offsetY -= pan.y
                                    }
                                }
                            }
                        } while (
                            event.changes.any { it.pressed }
                        )
                    }
                }
            },
    ) {
        // Nothing is drawn until a bitmap arrives, so a failed load leaves an empty transparent
        // box.
        bitmapState.value?.let { bitmap ->
            Column(
                modifier =
                    Modifier
                        .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image fits full width and 90% of the height. The graphics layer scales and
                // translates at draw time, so layout and the label position stay fixed while
                // zooming.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.9f)
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                            translationX = offsetX
                            translationY = offsetY
                        },
                    contentScale = ContentScale.Fit,
                )
                // The label only shows when the load returned a file name.
                fileName.value?.let {
                    MdsLabel(
                        text = it,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentSize(align = Alignment.Center),
                        color = MdsColor.black,
                        textAlign = TextAlign.Center,
                        style = mdsTypography.h2,
                    )
                }
            }
        }
    }
}
