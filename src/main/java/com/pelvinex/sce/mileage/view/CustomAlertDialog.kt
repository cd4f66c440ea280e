/*
 * Shows a themed two-button alert dialog only while the caller-owned showDialog flag is true. Each
 * way out clears that flag, so the dialog leaves composition on the next recomposition. Both
 * buttons run the caller's callback first and then clear the flag.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector

@Composable
fun CustomAlertDialog(
    supportingText: String,
    confirmButtonTitle: String,
    onConfirmAction: () -> Unit,
    dismissButtonTitle: String,
    onDismissAction: () -> Unit,
    showDialog: MutableState<Boolean>
) {
    // The caller keeps the flag, so setting it true again reopens the dialog. While it is false,
    // nothing is composed.
    if(showDialog.value) {
        // An outside tap or the back button only clears the flag. Neither onConfirmAction nor
        // onDismissAction runs on that path.
        AlertDialog(
            onDismissRequest = {
                // Dismiss the dialog when the user clicks outside the dialog or on the back
                // button. If you want to disable that functionality, simply use an empty
                // onDismissRequest.
                showDialog.value = false
            },
            confirmButton = {
                TextButton(colors = ButtonDefaults.textButtonColors(contentColor = ThemeSelector.currentAppTheme.primaryColor), onClick = {
                    onConfirmAction()
                    showDialog.value = false
                }) {
                    Text(confirmButtonTitle)
                }
            },
            dismissButton = {
                TextButton(colors = ButtonDefaults.textButtonColors(contentColor = ThemeSelector.currentAppTheme.primaryColor),onClick = {
                    onDismissAction()
                    showDialog.value = false
                }) {
                    Text(dismissButtonTitle)
                }
            },
            text = {
                Text(supportingText)
            }
        )
    }
}
