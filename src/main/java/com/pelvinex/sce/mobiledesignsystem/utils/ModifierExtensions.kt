/*
 * Applies the given modifier chain only when the condition holds.
 */
package com.pelvinex.sce.mobiledesignsystem.utils

import androidx.compose.ui.Modifier

fun Modifier.modifyIf(condition: Boolean, modify: Modifier.() -> Modifier ): Modifier {
    return if(condition) this.modify() else this
}
