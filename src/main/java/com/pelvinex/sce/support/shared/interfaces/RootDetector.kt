package com.pelvinex.sce.support.shared.interfaces

import com.pelvinex.sce.support.shared.model.RootStatus

/**
 * Unlike DeviceSecurityService, this reports why a device counts as rooted.
 */
interface RootDetector {
    /**
     * validates if the device is rooted
     * Rooted - device is rooted, with the reason
     * NotRooted - not a rooted device
     */
    fun isDeviceRooted(): RootStatus
}
