/*
 * Draws a fixed-size rounded card showing two label/value pairs, card number above cardholder,
 * with size and corner radius from CreditLimitCardViewDimensions and spacing from MdsDimension.
 * Each pair's semantics are replaced by its contentDescription, so a screen reader hears that one
 * string instead of the two visible texts. A preview composable renders it with sample values.
 */
package unnamed

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun CreditLimitCardView(
    cardHolder: CreditLimitCardViewData,
    cardNumber: CreditLimitCardViewData,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before the fixed width and height, so callers can add
    // padding or placement but the card keeps its set size.
    Card(
        modifier = modifier
            .width(CreditLimitCardViewDimensions.cardWidth)
            .height(CreditLimitCardViewDimensions.cardHeight),
        shape = RoundedCornerShape(CreditLimitCardViewDimensions.radius),
        backgroundColor = MdsColor.canvas,
    ) {
        // Pads the card contents and puts a giant-sized gap between the number group and the
        // holder group.
        Column(
            modifier = Modifier.padding(MdsDimension.xLarge),
            verticalArrangement = Arrangement.spacedBy(MdsDimension.giant),
        ) {
            // Each label/value pair is announced as a single focusable item
            Column(
                modifier = Modifier
                    .focusable()
                    .clearAndSetSemantics { contentDescription = cardNumber.contentDescription },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The gray body2 caption sits above the charcoal body1 value. Because
                // clearAndSetSemantics drops this text from accessibility, the contentDescription
                // must include both label and value for them to be heard.
                MdsLabel(cardNumber.label, color = MdsColor.gray, style = mdsTypography.body2)
                MdsLabel(cardNumber.data, color = MdsColor.charcoal, style = mdsTypography.body1)
            }
            // Built the same way as the number group, using the cardHolder data.
            Column(
                modifier = Modifier
                    .focusable()
                    .clearAndSetSemantics { contentDescription = cardHolder.contentDescription },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                MdsLabel(cardHolder.label, color = MdsColor.gray, style = mdsTypography.body2)
                MdsLabel(cardHolder.data, color = MdsColor.charcoal, style = mdsTypography.body1)
            }
        }
    }
}


@Composable
@Preview()
fun PreviewCardDetailsView() {
    Column(
        modifier = Modifier.padding(40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Uses a masked sample number and the placeholder description "test" for both groups.
        CreditLimitCardView(
            cardHolder = CreditLimitCardViewData(
                label = "CardHolder Name",
                data = "Cardholder name",
                contentDescription = "test",
            ),
            cardNumber = CreditLimitCardViewData(
                label = "Card number",
                data = "**** **** **** 1234",
                contentDescription = "test",
            ),
        )
    }
}
