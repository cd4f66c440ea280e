package com.pelvinex.sce.support.shared.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

/**
 * A scrollable view with bottom toolbar view.
 *
 * The [ScrollableWithBottomToolbarView] is a composable function that provides a scrollable layout with a bottom toolbar content.
 *
 * @param content The main content of the scrollable view.
 * @param bottomToolbarContent The content to be displayed in the bottom toolbar.
 */
@Composable
fun ScrollableWithBottomToolbarView(
    content: @Composable () -> Unit,
    bottomToolbarContent: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column only the height left after the divider and toolbar are
        // measured, so the toolbar stays at the bottom and only this part scrolls. Padding follows
        // verticalScroll, so it lies inside the scrolled area and moves with the content.
        Column(
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .weight(1f)
                .padding(
                    horizontal = MdsDimension.giant,
                    vertical = MdsDimension.large,
                ),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }

        // The divider and toolbar sit outside the scrolling column, so they never scroll away.
        MdsDivider()
        bottomToolbarContent()
    }
}
