/*
 * Shows the device-security content as a white, rounded, raised card centered on a full-screen
 * background in the current app theme's primary color. The view model is handed straight to
 * DeviceSecurityContentView, and this function keeps no state of its own.
 */
package com.pelvinex.sce.support.devicesecurity.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel

@Composable
fun DeviceSecurityView(viewModel: DeviceSecurityViewModel) {
    // Background comes before padding in the modifier chain, so the color fills the whole screen
    // while the padding only insets the card from the edges.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeSelector.currentAppTheme.primaryColor)
            .padding(MdsDimension.large),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            shape = RoundedCornerShape(MdsDimension.radiusXLarge),
            color = MdsColor.white,
            elevation = 7.dp
        ) {
            // Inner padding keeps the content clear of the card's rounded corners.
            Box(modifier = Modifier.padding(MdsDimension.large)) {
                DeviceSecurityContentView(viewModel = viewModel)
            }
        }
    }
}
