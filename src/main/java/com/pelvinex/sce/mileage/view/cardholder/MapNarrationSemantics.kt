/*
 * Gives the map its accessibility semantics: a translated content description with an English
 * default, and the image role, so accessibility services present the map as a single picture
 * instead of its inner parts.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

import com.pelvinex.sce.common.interfaces.TranslationService

class MapNarrationSemantics(private val translationService: TranslationService) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.contentDescription = translationService.Translate(
            "Mileage.MapCardholderNarration",
            defaultValue = "A map which shows your travel route if you have entered locations."
        )
        properties.role = Role.Image
    }
}
