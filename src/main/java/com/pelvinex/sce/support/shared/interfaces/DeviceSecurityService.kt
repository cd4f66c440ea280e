package com.pelvinex.sce.support.shared.interfaces

/**
 * Boolean result only; the reason for the verdict is not returned here.
 */
interface DeviceSecurityService {
    /**
     * validates if the device is rooted
     * true - device is rooted
     * false - not a rooted device
     */
    fun isDeviceRootedOrJailBroken(): Boolean
}
