/*
 * Names the properties that can be attached to a tracked event.
 */
package com.pelvinex.sce.common.enum_

enum class TrackingProperty {
    DeviceIdentifier,
    Method,
    Response,
    ExitedTo,
    RootedDeviceDetectedException,
    RootedDeviceViolations
}
