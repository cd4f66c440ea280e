package com.pelvinex.sce.mobiledesignsystem.theme

import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The corner radius follows buttonHeight, so buttons keep pill-shaped ends.
 */
val defaultButtonShape = RoundedCornerShape(MdsDimension.ButtonRadius)
