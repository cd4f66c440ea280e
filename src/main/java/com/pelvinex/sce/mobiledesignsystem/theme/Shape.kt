package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The corner radius follows ButtonHeight, so buttons keep pill-shaped ends.
 */
val DefaultButtonShape = RoundedCornerShape(MdsDimension.ButtonRadius)
