/*
 * Turns the detector's RootStatus into a Boolean and logs a tracking event with the detector's
 * reason, but only when the device is rooted.
 */
package com.pelvinex.sce.support.shared.service

import com.pelvinex.sce.common.enum_.TrackingEvent
import com.pelvinex.sce.common.enum_.TrackingProperty
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.support.shared.interfaces.DeviceSecurityService
import com.pelvinex.sce.support.shared.interfaces.RootDetector
import com.pelvinex.sce.support.shared.model.RootStatus

internal class DeviceSecurityServiceImpl(
    private var logService: LogService,
    private var rootDetector: RootDetector
) : DeviceSecurityService {

    /**
     * The when covers every subtype of the sealed RootStatus, so adding a subtype stops
     * compilation here until it is handled.
     */
    override fun isDeviceRootedOrJailBroken(): Boolean =
        when (val status = rootDetector.isDeviceRooted()) {
            is RootStatus.NotRooted -> false
            is RootStatus.Rooted -> {
                reportRootViolation(status.reason)
                true
            }
        }

    /**
     * Sends the enum names as the event and property keys, with the reason as the property value.
     */
    private fun reportRootViolation(reason: String) {
        logService.TrackEventAndProperty(TrackingEvent.RootedDeviceDetected.name, TrackingProperty.RootedDeviceViolations.name, reason)
    }
}
