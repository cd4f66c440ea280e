/*
 * Renders one row of a vertical timeline: a dot and its connecting line in a narrow left column,
 * with the caller's content beside it. TimelineItemView sorts the row into an ItemType from its
 * index and the list size. ItemDotView uses that type to draw a full or half line segment and a
 * circle behind an empty label. ItemLineView then continues the line down the rest of the row.
 */
package com.pelvinex.sce.approvals.shared.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun TimelineItemView(
    index: Int,
    size: Int,
    drawColor: Color,
    pathEffect: PathEffect,
    content: @Composable () -> Unit
) {
    // For size 3, index 0 gives FIRST, index 2 gives LAST and index 1 gives MIDDLE; for size 1,
    // index 0 gives SINGLE.
    val type = if (index == 0) {
        if (size - 1 == 0) ItemType.SINGLE else ItemType.FIRST
    } else if (index == size - 1) {
        ItemType.LAST
    } else {
        ItemType.MIDDLE
    }
    // IntrinsicSize.Min bounds the row height by its children, so the fillMaxHeight canvas in
    // ItemLineView stretches to match the content's height.
    Row (modifier = Modifier
        .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        verticalAlignment = Alignment.Top
    ) {
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ItemDotView(type = type, color = drawColor, pathEffect = pathEffect)
            // Only FIRST and MIDDLE rows continue the line below the dot; LAST and SINGLE rows end
            // at it.
            if (type == ItemType.FIRST || type == ItemType.MIDDLE) {
                ItemLineView(pathEffect)
            }
        }
        content()
    }
}

@Composable
fun ItemLineView(pathEffect: PathEffect) {
    // The 8.dp width matches the dot column, so the line at width/2 lines up with the dot's
    // centre.
    Canvas(modifier = Modifier.fillMaxHeight().width(8.dp)) {
        drawLine(
            color = MdsColor.charcoal,
            start = Offset(size.width.div(2f), 0f),
            end = Offset(size.width.div(2f), size.height),
            pathEffect = pathEffect
        )
    }
}

@Composable
fun ItemDotView(type: ItemType = ItemType.MIDDLE, color: Color, pathEffect: PathEffect) {
    // The label shows no text; it serves only as the surface that drawBehind paints on.
    MdsLabel(
        modifier = Modifier
            .drawBehind {
                if (type != ItemType.SINGLE) {
                    // With a 20px-tall cell, FIRST draws 10 to 20, LAST draws 0 to 10 and MIDDLE
                    // draws 0 to 20.
                    val startY = if (type == ItemType.FIRST) size.height.div(2f) else 0f
                    val endY = if (type == ItemType.LAST) size.height.div(2f) else size.height
                    drawLine(
                        color = MdsColor.charcoal,
                        start = Offset(size.width.div(2f), startY),
                        end = Offset(size.width.div(2f), endY),
                        pathEffect = pathEffect
                    )
                }
                // The circle is drawn after the line so it covers it, and its 4.dp radius fills
                // the 8.dp width.
                drawCircle(
                    color = color,
                    radius = 4.dp.toPx()
                )
            }
            .width(8.dp)
            .clearAndSetSemantics { }, // hide it from screen reader
        text = "",
        style = mdsTypography.h4
    )
}
