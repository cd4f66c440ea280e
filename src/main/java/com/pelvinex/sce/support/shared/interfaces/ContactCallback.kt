/*
 * A single callback an implementer supplies to open the EULA page.
 */
package com.pelvinex.sce.support.shared.interfaces

interface ContactCallback {
    fun navigateToEulaPage()
}
