package com.pelvinex.sce.mileage.view

import androidx.compose.ui.tooling.preview.Preview

/** The previews of this package: one on a light background. */
@Preview(showBackground = true)
annotation class TPreview
