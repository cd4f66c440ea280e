/*
 * Three callbacks an implementer supplies to close, accept or decline the EULA.
 */
package com.pelvinex.sce.support.shared.interfaces

interface EulaCallback {
    fun closeEula()
    fun acceptEula()
    fun declineEula()
}
