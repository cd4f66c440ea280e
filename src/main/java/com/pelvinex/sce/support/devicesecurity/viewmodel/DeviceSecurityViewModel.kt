/*
 * Turns a device security state into the message shown when login is blocked, looked up through
 * the translation service with an English fallback. The state must be set with initialize before
 * displayText is read, because reading an unset lateinit field throws. The text is built again on
 * each read, so a later initialize call changes what is shown.
 */
package com.pelvinex.sce.support.devicesecurity.viewmodel

import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.support.shared.model.DeviceSecurityState

class DeviceSecurityViewModel (private val translationService: TranslationService) {

    private lateinit var deviceSecurityState: DeviceSecurityState

    fun initialize(deviceSecurityState: DeviceSecurityState) {
        this.deviceSecurityState = deviceSecurityState
    }

    val displayText: String
        get() {
            // The when is an expression, so it must cover every state. A new state will not
            // compile until it gets its own branch here.
            return when (deviceSecurityState) {
                DeviceSecurityState.UnsecureDevice -> translationService.Translate("Security.SecurityAlertText", defaultValue = "Your device's operating system may have been tampered with and your security may be compromised.\n\nIn keeping with banking and security regulations to prevent unauthorised access, this device cannot be used to log in.")
                DeviceSecurityState.UnTrustedApp -> translationService.Translate("Security.UnsecureAppAlertBody", defaultValue = "Your app may have been tampered with and your security may be compromised.\n\nIn keeping with banking and security regulations to prevent unauthorised access, this device cannot be used to log in.")
                // The OK state has no message, so the text is empty.
                DeviceSecurityState.OK -> ""
            }
        }

}
