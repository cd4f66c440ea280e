/*
 * Hides the given modal bottom sheet, suspending the caller until hiding finishes.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideModalBottomSheet(state: ModalBottomSheetState) {
    state.hide()
}
