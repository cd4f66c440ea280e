/*
 * Singleton holding fixed dp sizes for laying out the card.
 */
package unnamed

import androidx.compose.ui.unit.dp

object CreditLimitCardViewDimensions {
    val radius = 12.dp
    val cardWidth = 294.dp
    val cardHeight = 159.dp
}
