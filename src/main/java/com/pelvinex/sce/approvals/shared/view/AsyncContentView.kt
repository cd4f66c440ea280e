/*
 * Chooses what to draw from a LoadableData state. Idle draws nothing, Loading shows a centered
 * spinner, Success passes the unwrapped data to the content lambda and Error shows ErrorView. The
 * caller owns the state and the retry callback.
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
fun <T> AsyncContentView(
    source: LoadableData<T>,
    retryAction: () -> Unit,
    content: @Composable (T) -> Unit
) {
    when (source) {
        is LoadableData.Idle -> { }
        is LoadableData.Loading -> {
            // fillMaxSize centers the spinner in all the space the caller gives, in place of the
            // content.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Spinner is hidden from accessibility services
                CircularProgressIndicator(
                    modifier = Modifier.clearAndSetSemantics { },
                    color = MdsColor.gray,
                )
            }
        }
        is LoadableData.Success -> {
            // The content lambda runs only in this branch, so it never sees missing data.
            content(source.data)
        }
        is LoadableData.Error -> {
            // No error details are passed on, only the retry callback.
            ErrorView(retryAction = retryAction)
        }
    }
}
