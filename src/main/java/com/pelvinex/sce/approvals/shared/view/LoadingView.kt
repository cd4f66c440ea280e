/*
 * Fills the available space and centres a gray circular progress indicator to show that loading is
 * under way.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics

import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor

@Composable
internal fun LoadingView() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // clearAndSetSemantics with an empty block hides the spinner from accessibility services.
        CircularProgressIndicator(
            modifier = Modifier.clearAndSetSemantics {},
            color = MdsColor.gray
        )
    }
}
