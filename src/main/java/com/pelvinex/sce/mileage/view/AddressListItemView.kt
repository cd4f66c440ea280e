/*
 * Draws one row of an address list: a number badge, a button-style field that shows the address,
 * and, once there are more than two rows, a delete button. The row keeps no state of its own. It
 * reads everything from AddressListItemViewModel and passes taps on the field and on the icon back
 * to itemClick and onItemDelete. All visible and spoken text comes from the TranslationService
 * found through resolver, with English defaults.
 */
package com.pelvinex.sce.mileage.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.viewmodel.AddressErrorType
import com.pelvinex.sce.mileage.viewmodel.AddressListItemViewModel
import com.pelvinex.sce.mobiledesignsystem.components.mdsinput.MdsButtonField
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun AddressListItemView(item: AddressListItemViewModel, listSize: Int, itemClick : () -> Unit, onItemDelete:(() -> Unit)? = null) {
    // This lookup runs again on every recomposition.
    val translationService = resolver.resolve(TranslationService::class)
    Row(
        modifier = Modifier
            .padding(start = MdsDimension.regular, top= MdsDimension.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
        ) {
        // LIST NUMCIRCLE
        val numEndPadding = if(listSize > 2) 0.dp else MdsDimension.regular
        MdsLabel(
            text = item.listNumber.toString(),
            modifier= Modifier
                .background(Color(0xFFE3E9F3))
                .padding(MdsDimension.xSmall)
                .clearAndSetSemantics { },
        style = mdsTypography.h4
        )
        // ADDRESS TEXTBOX
        Box(
            propagateMinConstraints = false,
            contentAlignment = Alignment.TopStart ,
            modifier = Modifier
                .padding(start = MdsDimension.regular, end = numEndPadding)
                .weight(1f)
        ) {
            // Only rows 1 and 2 are required, so only they use this suffix in their label and
            // spoken text.
            val requiredFieldMessage = translationService.Translate("Common.RequiredFieldIndicationValue", defaultValue = "(required)")
            MdsButtonField(
                value = item.address,
                onValueChange = { _ -> },
                label = if (item.listNumber <= 2) item.label + " " + requiredFieldMessage else item.label.toString(),
                onClick = itemClick,
                isError = item.showError,
                customFocus = item.customFocus,
                errorText = when (item.errorType) {
                    AddressErrorType.INVALID_ADDRESS -> translationService.Translate("Mileage.InvalidAddressError", defaultValue = "Enter a valid address.")
                    else -> {
                        // Any error type other than INVALID_ADDRESS gives a missing-address
                        // message. Only row 1 with an empty address gets the starting-point text;
                        // every other case gets the destination text.
                        if (item.listNumber == 1 && item.address.isEmpty()) {
                            translationService.Translate("Mileage.MissingStartingPointAddressError", defaultValue = "Enter a starting point.")
                        } else {
                            translationService.Translate("Mileage.MissingDestinationAddressError", defaultValue = "Enter a destination.")
                        }
                    }
                },
                contentDescription =  if (item.listNumber <= 2) {
                    // For example, row 2 reads as "2", then the label, "(required)" and the
                    // address.
                    item.listNumber.toString() + " " + item.label + " " + requiredFieldMessage + " " + item.address
                } else {
                    item.listNumber.toString() + " " + item.label + " " + item.address
                },
                buttonActionLabel = if (item.address.isEmpty()) {
                    translationService.Translate("Mileage.AddAddress", defaultValue = "Add address")
                } else {
                    translationService.Translate("Mileage.ChangeAddress", defaultValue = "Change address")
                }
            )
        }
        // DELETE ICON
        if (listSize > 2){
            val removeLabel = if (item.listNumber == 1) {
                translationService.Translate("Mileage.DeleteStartingPoint", defaultValue = "Delete starting point.")
            } else {
                translationService.Translate("Mileage.DeleteDestination", defaultValue = "Delete destination.")
            }
            // When onItemDelete is null, the icon still shows, but tapping it does nothing.
            IconButton(onClick = { onItemDelete?.invoke() } ) {
                Icon(
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = removeLabel,
                    tint = MdsColor.charcoal
                )
            }
        }
    }

}
