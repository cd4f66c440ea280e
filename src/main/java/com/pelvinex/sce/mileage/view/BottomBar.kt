/*
 * Draws a full-width white footer with a divider along its top edge and, below it, a row holding
 * an optional flat cancel button on the left and a primary accept button on the right. The caller
 * supplies both labels and click handlers, and the row places the buttons from them.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsFlatButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons.MdsPrimaryButton
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension

@Composable
fun BottomBar(
    acceptText: String,
    cancelText: String? = null,
    onAcceptClick: () -> Unit,
    onCancelClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MdsDivider()
        // Only the sides are padded, so the buttons sit inset from the screen edges while the
        // divider above still spans the whole width.
        Row (
           modifier = Modifier.padding(start = MdsDimension.regular, end = MdsDimension.regular),
           verticalAlignment = Alignment.CenterVertically,
           horizontalArrangement = Arrangement.Start
        ){
            // The cancel button is shown only when both its text and handler are given
            if (cancelText != null && onCancelClick != null) {
                MdsFlatButton(cancelText, onCancelClick)
            }
            // The weighted spacer takes up all the width left in the row. This keeps the accept
            // button against the right edge whether or not the cancel button is drawn.
            Spacer(modifier = Modifier
                .weight(1f)
                .fillMaxWidth() )
            MdsPrimaryButton(acceptText, onAcceptClick)
        }
    }
}

@Preview
@Composable
fun BottomBarPreview(){
    // Both cancel arguments are given here, so the preview shows both buttons. The empty lambdas
    // make clicks do nothing.
    BottomBar(
        acceptText = "Save",
        cancelText = "Reset",
        onAcceptClick = { },
        onCancelClick = { },
    )
}
