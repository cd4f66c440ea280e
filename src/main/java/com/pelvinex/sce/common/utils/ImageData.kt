/*
 * Pairs a bitmap with its file name; either may be null.
 */
package com.pelvinex.sce.common.utils

import android.graphics.Bitmap

data class ImageData(
    val bitmap: Bitmap?,
    val fileName: String?
)
