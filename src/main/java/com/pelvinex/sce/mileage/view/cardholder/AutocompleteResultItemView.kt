/*
 * Renders one tappable autocomplete search result as a row, with a round location icon on the left
 * and the result's primary and secondary address lines beside it, followed by a divider. Tapping
 * anywhere in the row passes the same view model back through the click callback, so the caller
 * decides what a selection does. The caller sets isLastItem so the final row can change its
 * divider's spacing.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.viewmodel.AutocompleteResultItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsdivider.MdsDivider
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun AutocompleteResultItemView(searchResult: AutocompleteResultItemViewModel, isLastItem: Boolean, onSearchResultItemClick: (AutocompleteResultItemViewModel) -> Unit ) {
    // The clickable modifier is on the whole Row, so the icon and both labels share one tap
    // target, and the callback receives the searchResult this row was built from.
    Row(modifier = Modifier.clickable {
        onSearchResultItemClick(searchResult)
    },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
       // The 99 dp corner radius is more than half of the 32 dp size, so the backdrop is fully
       // round. ContentScale.None draws the drawable at its own size without scaling.
       Image(
           painter = painterResource(R.drawable.ic_location),
           modifier = Modifier
               .width(32.dp)
               .height(32.dp)
               .background(
                   MdsColor.active,
                   RoundedCornerShape(99.dp)
               ),
           contentScale = ContentScale.None,
           contentDescription = ""
       )

        // Start padding separates the text from the icon, and bottom padding adds space below the
        // divider before the next row.
        Column(
           modifier = Modifier.padding(
               start = MdsDimension.regular,
               top = 0.dp,
               end = 0.dp,
               bottom = MdsDimension.regular
           ),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start
       ) {
           MdsLabel(searchResult.primaryAddress, style = mdsTypography.h4)
           MdsLabel(searchResult.secondaryAddress, style = mdsTypography.body2, modifier = Modifier.padding(bottom = MdsDimension.regular))
           if (!isLastItem){
               MdsDivider()
           } else {
               // Only the last row passes a top padding of 0.dp. Other rows keep the divider's default
               // top padding.
               MdsDivider(modifier = Modifier.padding(top = 0.dp))
           }
       }
    }
}
