/*
 * Keeps the filter icon as one composable lambda in an internal object, so every reference within
 * the module uses the same lambda instance. Its null contentDescription leaves the icon without a
 * spoken label.
 */
package com.pelvinex.sce.approvals.approvallist.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector

internal object ComposableSingletons {
  // Filter icon tinted with the current theme's primary color
  internal val filterIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.ic_filter),
          contentDescription = null,
          tint = ThemeSelector.currentAppTheme.primaryColor)
    
  }
}
