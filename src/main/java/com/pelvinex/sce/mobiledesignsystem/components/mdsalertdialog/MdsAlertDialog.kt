/*
 * Shows a themed alert dialog whose visibility is held in a caller-owned MutableState flag. Both
 * buttons take the app theme's primary color, and every way of closing the dialog writes false to
 * that flag.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsalertdialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector

@Composable
fun MdsAlertDialog(
    supportingText: String,
    confirmButtonTitle: String? = null,
    onConfirmAction: () -> Unit,
    dismissButtonTitle: String? = null,
    onDismissAction: (() -> Unit)? = null,
    showDialog: MutableState<Boolean>,
    headerText: String? = null,
) {
    // The dialog is composed only while the flag is true, so setting it false removes the dialog
    // on the next recomposition.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = remember(showDialog) {
                {
                    // A back press or outside tap closes the dialog without running either action
                    // callback.
                    showDialog.value = false
                }
            },
            confirmButton = {
                TextButton(
                    onClick = remember(onConfirmAction, showDialog) {
                        {
                            // The callback runs before the flag is cleared, so it still reads
                            // showDialog as true.
                            onConfirmAction()
                            showDialog.value = false
                        }
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = ThemeSelector.currentAppTheme.primaryColor)
                ) {
                    // With a null confirmButtonTitle the confirm button still renders and responds
                    // but has no label.
                    confirmButtonTitle?.let { Text(text = it) }
                }
            },
            dismissButton = onDismissAction?.let {
                {
                    // This button exists only when onDismissAction is non-null, so passing
                    // dismissButtonTitle alone shows nothing.
                    TextButton(
                        onClick = remember(onDismissAction, showDialog) {
                            {
                                onDismissAction()
                                showDialog.value = false
                            }
                        },
                        colors = ButtonDefaults.textButtonColors(contentColor = ThemeSelector.currentAppTheme.primaryColor)
                    ) {
                        dismissButtonTitle?.let { Text(text = it) }
                    }
                }
            },
            title = { headerText?.let { Text(headerText) } },
            text = { Text(supportingText) }
        )
    }
}
