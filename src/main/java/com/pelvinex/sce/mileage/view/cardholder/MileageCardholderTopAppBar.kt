/*
 * Builds the mileage calculator's top app bar as a callable object that draws a white bar with a
 * translated heading and a back arrow. The back button only forwards clicks to the onBackClick
 * lambda, so navigation stays with the caller.
 */
package com.pelvinex.sce.mileage.view.cardholder

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.mobiledesignsystem.components.mdslabels.MdsLabel
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

/**
 * Construction needs no composable context; all UI work happens in invoke, which must be called
 * during composition.
 */
internal class MileageCardholderTopAppBar(private val translationService: TranslationService, private val onBackClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = {
                MdsLabel(translationService.Translate("Mileage.MileageCalculatorTitle", null, "Mileage Calculator"),
                    Modifier.semantics { this.heading() },
                    Color.Black,
                    null,
                    Int.MAX_VALUE,
                    mdsTypography.h2
                )
            },
            navigationIcon = {
                IconButton(onClick = { onBackClick() }) {
                    // The description joins the title and back texts with a space, so with both
                    // fallback strings it reads "Mileage Calculator Back".
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = translationService.Translate("Mileage.MileageCalculatorTitle", null,
                            "Mileage Calculator") + " " + translationService.Translate("Common.Back", null, "Back"),
                        tint = ThemeSelector.currentAppTheme.primaryColor
                    )
                }
            },
            backgroundColor = Color.White,
            contentColor = Color.White)
    }
}
