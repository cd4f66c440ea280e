/*
 * Looks up the logger and root detector from the shared container on first use, wraps them in
 * DeviceSecurityServiceImpl, and forwards the rooted-device check to it.
 */
package com.pelvinex.sce.support.shared.service

import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.container
import com.pelvinex.sce.support.shared.interfaces.DeviceSecurityService
import com.pelvinex.sce.support.shared.interfaces.RootDetector

class DeviceSecurityServiceEntryPoint {
    internal val logService: LogService by lazy { container.resolve(LogService::class) }
    internal val rootDetector: RootDetector by lazy { container.resolve(RootDetector::class) }
    /**
     * The first check reads this, which in turn triggers both container lookups; later calls reuse
     * the same instances.
     */
    internal val deviceSecurityService: DeviceSecurityService by lazy { DeviceSecurityServiceImpl(logService, rootDetector) }

    fun isDeviceRootedOrJailBroken(): Boolean {
        return deviceSecurityService.isDeviceRootedOrJailBroken()
    }
}
