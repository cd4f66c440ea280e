/*
 * Draws one stop of a route as a timeline row: a dot and vertical connector on the left, and an
 * optional number badge, label and address on the right. The item's type (FIRST, MIDDLE or LAST)
 * decides which parts of the connector are drawn, so rows placed one after another join into a
 * single line that starts and ends at a dot. The dot and the badge both use an h4 label with
 * xSmall vertical padding, so the dot's centre lines up with the badge and the label. The preview
 * functions pass sample view models into RouteListItemView.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mileage.viewmodel.RouteListItemType
import com.pelvinex.sce.mileage.viewmodel.RouteListItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
public fun RouteListItemView(item: RouteListItemViewModel) {
    // Intrinsic min height gives the Row a bounded height equal to its tallest child, so the line
    // view's fillMaxHeight reaches the bottom of the text column, bottom padding included.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            RouteListItemDotView(item.type)
            // LAST gets no trailing line, so the route stops at its dot; FIRST still needs one to
            // reach the next row.
            if (item.type == RouteListItemType.FIRST || item.type == RouteListItemType.MIDDLE) {
                RouteListItemLineView()
            }
        }

        // The bottom padding is the gap between stops, and the connector line spans it; the last
        // item ends flush with its address.
        val paddingBottom = if (item.type == RouteListItemType.LAST) 0.dp else MdsDimension.regular

        Column(
            modifier = Modifier
                .padding(bottom = paddingBottom)
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.spacedBy(MdsDimension.small)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val labelContent: String
                // With no number, an empty zero-width badge is still placed, so the row keeps the
                // badge's height and baseline. No spacer is added, so the label starts at the left
                // edge.
                if (item.listNumber == null) {
                    labelContent = ""
                    RouteListItemNumberView(
                        labelContent,
                        Modifier.alignBy(FirstBaseline)
                    )
                } else {
                    RouteListItemNumberView(
                        item.listNumber.toString(),
                        Modifier.alignBy(FirstBaseline)
                    )
                    Spacer(Modifier.size(MdsDimension.small))
                }

                MdsLabel(
                    item.label,
                    Modifier.alignBy(FirstBaseline)
                )

            }
            MdsLabel(
                item.address,
                style = mdsTypography.body2
            )
        }
    }
}

@Composable
public fun RouteListItemDotView(type: RouteListItemType = RouteListItemType.MIDDLE) {
    val dotColor = Color(0xFF007600)
    // An empty h4 label with the badge's vertical padding has the same height as a numbered badge,
    // which keeps the dot level with the number.
    MdsLabel(
        "",
        Modifier
            .drawBehind {
                // FIRST draws only from the centre down, LAST only from the top to the centre, and
                // MIDDLE draws the full height. For example, on a 32px-tall FIRST dot the line
                // runs from y=16 to y=32.
                val startY = if (type == RouteListItemType.FIRST) size.height / 2 else 0f
                val endY = if (type == RouteListItemType.LAST) size.height / 2 else size.height

                drawLine(
                    MdsColor.gray,
                    Offset(size.width / 2, startY),
                    Offset(size.width / 2, endY)
                )
                // With no centre given, the circle is drawn at the centre of the draw area; a 4dp
                // radius exactly fills the 8dp width.
                drawCircle(dotColor, 4.dp.toPx())
            }
            .padding(
                top = MdsDimension.xSmall,
                bottom = MdsDimension.xSmall,
            )
            .width(8.dp)
            .clearAndSetSemantics {},
        style = mdsTypography.h4
    )
}

@Composable
public fun RouteListItemLineView() {
    // It uses the dot's 8dp width, so both lines share the same x centre; fillMaxHeight fills the
    // rest of the Row's intrinsic height below the dot.
    Canvas(
        modifier = Modifier
            .fillMaxHeight()
            .width(8.dp)
    ) {
        drawLine(
            MdsColor.gray,
            Offset(size.width / 2, 0f),
            Offset(size.width / 2, size.height)
        )

    }
}

@Composable
public fun RouteListItemNumberView(text: String, modifier: Modifier = Modifier) {
    val backgroundColor = Color(0xFFE3E9F3)
    // requiredWidth(0.dp) removes all horizontal space and no background is drawn. The matching
    // vertical padding and h4 style still give it the height and first baseline of a real badge.
    if (text == "") {
        MdsLabel(
            text,
            Modifier
                .padding(
                    top = MdsDimension.xSmall,
                    bottom = MdsDimension.xSmall,
                )
                .requiredWidth(0.dp)
                .then(modifier),
            style = mdsTypography.h4,
        )
    } else {
        // The caller's modifier is chained last; here it carries the first-baseline alignment used
        // by the enclosing Row.
        MdsLabel(
            text,
            Modifier
                .background(backgroundColor)
                .padding(MdsDimension.xSmall)
                .then(modifier),
            style = mdsTypography.h4,
        )
    }
}

@Composable
fun RouteListItemFirstItemPreview() {
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        RouteListItemView(
            RouteListItemViewModel(
                1,
                "Starting point",
                "12 Example Lane, Sampletown 0001",
                RouteListItemType.FIRST
            )
        )
    }
}

@Composable
fun RouteListItemMiddleItemTextWrappingPreview() {
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        // The repeated strings make both labels wrap, so the connector must stretch with the
        // taller text column.
        RouteListItemView(
            RouteListItemViewModel(
                2,
                "Destination ".repeat(5),
                "Sky Tower, Victoria Street West, Auckland CBD, Auckland 1010".repeat(2)
            )
        )
    }
}

@Composable
fun RouteListItemLastItemPreview() {
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        RouteListItemView(
            RouteListItemViewModel(
                3,
                "Destination",
                "Auckland Zoo, Motions Rd, Western Springs, Auckland 1022",
                RouteListItemType.LAST
            )
        )
    }
}

@Composable
fun RouteListItemLastItemReturnJourneyPreview() {
    Box(
        modifier = Modifier.padding(MdsDimension.regular),
        contentAlignment = Alignment.TopStart
    ) {
        // No list number: the default one is used
        RouteListItemView(
            RouteListItemViewModel(
                label = "Returning to",
                address = "12 Example Lane, Sampletown 0001",
                type = RouteListItemType.LAST
            )
        )
    }
}
