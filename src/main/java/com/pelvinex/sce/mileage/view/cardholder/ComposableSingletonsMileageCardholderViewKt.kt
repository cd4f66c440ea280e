/*
 * Holds a reusable composable lambda that draws the chevron-down icon with no content description.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.mileage.R

internal val chevronDownIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_chevron_down), null)
}
