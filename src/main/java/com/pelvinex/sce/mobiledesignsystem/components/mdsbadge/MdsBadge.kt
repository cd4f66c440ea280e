/*
 * Draws a one-line text badge in which a single color tints the text and, at 6% opacity, a rounded
 * background. The BadgeColor overload only maps the enum to a theme color and hands off to the
 * Color overload, which does all the drawing. A non-empty content description merges the badge
 * into one accessibility node.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdsbadge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * A text badge.
 *
 * @param modifier Modifier.
 * @param text The text to display.
 * @param color Text and background color.
 * @param contentDescription Text used by accessibility services to describe what this element represents.
 */
@Composable
fun MdsBadge(
    modifier: Modifier = Modifier,
    text: String,
    color: BadgeColor,
    contentDescription: String = ""
) {
    // GREEN, RED and ORANGE get their own theme colors; any other value, such as GRAY in the
    // preview, falls to the else branch and gets the gray color.
    val textColor = when (color) {
        BadgeColor.GREEN -> MdsColor.Badge.green
        BadgeColor.RED -> MdsColor.Badge.red
        BadgeColor.ORANGE -> MdsColor.Badge.orange
        else -> MdsColor.Badge.gray
    }
    MdsBadge(
        modifier = modifier,
        text = text,
        color = textColor,
        contentDescription = contentDescription
    )
}

/**
 * A text badge.
 *
 * @param modifier Modifier.
 * @param text The text to display.
 * @param color Text and background color.
 * @param contentDescription Text used by accessibility services to describe what this element represents.
 */
@Composable
fun MdsBadge(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    contentDescription: String = ""
) {
    // With the default empty description the caller's modifier is used unchanged. Otherwise
    // mergeDescendants folds the inner Text into this node and attaches the given description to
    // it.
    val combinedModifier = if (contentDescription.isNotEmpty()) {
        modifier.semantics(mergeDescendants = true) {
            this.contentDescription = contentDescription
        }
    } else {
        modifier
    }

    Box(modifier = combinedModifier) {
        // The caller's modifier sits on the outer Box, so caller sizing stays outside the tint and
        // padding. The background reuses the text color at alpha 0.06, so opaque red text gets a
        // 6% red fill.
        Box(
            modifier = Modifier
                .background(
                    color = color.copy(alpha = 0.06f),
                    shape = RoundedCornerShape(MdsDimension.xSmall)
                )
                .padding(MdsDimension.xSmall)
        ) {
            // With maxLines = 1, long text is cut off rather than wrapped onto a second line.
            Text(
                text = text,
                color = color,
                maxLines = 1,
                style = mdsTypography.body2
            )
        }
    }
}

@Composable
fun MdsBadgePreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(space = MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        MdsBadge(
            text = "Approved",
            color = BadgeColor.GREEN
        )
        MdsBadge(
            text = "Declined",
            color = BadgeColor.RED
        )
        MdsBadge(
            text = "Queried",
            color = BadgeColor.ORANGE
        )
        MdsBadge(
            text = "Locked",
            color = BadgeColor.GRAY,
            contentDescription = "Status"
        )
        // Passing a Color skips the enum mapping and gives the same gray as the GRAY badge above.
        MdsBadge(
            text = "View only",
            color = MdsColor.Badge.gray,
            contentDescription = "Status"
        )
    }
}
