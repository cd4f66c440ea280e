/*
 * Shows one translated label with its value in a single row, gives the whole row one accessibility
 * description, and makes the row tappable only when a handler is supplied.
 */
package com.pelvinex.sce.support.contact.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor

@Composable
fun DeviceInformationRowView(
    titleKey: String,
    default: String,
    value: String,
    onClick: (() -> Unit)? = null
) {
    // The title key is looked up through the resolved TranslationService, with default as the
    // fallback text.
    val translatedTitle = resolver.resolve(TranslationService::class).Translate(titleKey, defaultValue = default)
    // A title "Model" and value "X1" give "Model, X1"; an empty value leaves just "Model", with no
    // trailing comma.
    val contentDescription = if (value.isNotEmpty()) "$translatedTitle, $value" else translatedTitle
    var modifier = Modifier
        .fillMaxWidth()
        .semantics { this.contentDescription = contentDescription }

    // Without a handler the row gets no clickable modifier, so it is not treated as actionable.
    if (onClick != null) {
        modifier = modifier.clickable { onClick() }
    }

    // The row announces title and value together; the texts themselves are hidden from accessibility.
    Row(horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top, modifier = modifier){
        // Both texts take weight 1f, so title and value each get half the row width.
        Text(translatedTitle,
            modifier = Modifier
               .weight(1f)
               .clearAndSetSemantics {  }

        )
        Text(
            value,
            color = MdsColor.gray,
            modifier = Modifier
                .weight(1f)
                .clearAndSetSemantics {  },

        )
    }
}
