/*
 * Lays out a button's label in one row between an optional leading icon and an optional trailing
 * icon, spaced by the small dimension and centred vertically. The label is kept to a single line
 * and cut with an ellipsis. When the label's first layout shows it was cut, both icons are dropped
 * on recomposition so the text gets the row's full width.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbuttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun MdsButtonContent(
    text: String,
    contentDescription: String?,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier.padding(horizontal = MdsDimension.regular)
) {
    // Both icon checks read this flag, so once the first layout sets it to true, the row shows
    // only the text.
    var isOverflowed by remember { mutableStateOf(false) }
    // Keyed on text, so a new label gets its own first-layout check.
    val hasRunOnTextLayout = remember(text) { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.small),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (!isOverflowed && leadingIcon != null) {
            leadingIcon()
        }

        Text(
            text = text,
            modifier =
                if (!contentDescription.isNullOrEmpty()) {
                    // Applied only when the description is non-null and non-empty; otherwise the
                    // Text gets a plain Modifier with no extra semantics.
                    Modifier.semantics {
                        this.contentDescription = contentDescription
                    }
                } else Modifier,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            // Only the first layout for a given text decides whether the icons are hidden
            onTextLayout = {
                if (!hasRunOnTextLayout.value) {
                    // Without the guard, the layout after the icons are hidden would likely fit
                    // and set this back to false. The icons would then return and the row would
                    // flip on every pass.
                    isOverflowed = it.isLineEllipsized(0)
                    hasRunOnTextLayout.value = true
                }
            },
            style = mdsTypography.button
        )

        if (!isOverflowed && trailingIcon != null) {
            trailingIcon()
        }
    }
}
