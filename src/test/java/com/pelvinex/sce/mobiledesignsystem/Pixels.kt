package com.pelvinex.sce.mobiledesignsystem

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithTag
import org.junit.rules.TestRule

/** Colour drawn at a fraction (fx, fy) of the tagged node's bounds (the window drawn to a bitmap). */
fun AndroidComposeTestRule<out TestRule, ComponentActivity>.pixel(tag: String, fx: Float = .5f, fy: Float = .5f): Color {
    val b = onNodeWithTag(tag).fetchSemanticsNode().boundsInWindow
    val view = activity.window.decorView
    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bmp))
    return Color(bmp.getPixel((b.left + b.width * fx).toInt(), (b.top + b.height * fy).toInt()))
}
