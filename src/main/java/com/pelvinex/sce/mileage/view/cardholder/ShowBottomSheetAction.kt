/*
 * Turns a request to open the mileage options sheet into a no-argument click lambda.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class ShowBottomSheetAction constructor(
    private val coroutineScope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // show suspends while the sheet animates, so invoke launches it in the given scope and
        // returns at once; each click starts a new coroutine, and cancelling the scope stops it.
        coroutineScope.launch {
            modalBottomSheetState.show()
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
internal fun mileageOptionsClick(coroutineScope: CoroutineScope, modalBottomSheetState: ModalBottomSheetState): () -> Unit =
    ShowBottomSheetAction(coroutineScope, modalBottomSheetState)
