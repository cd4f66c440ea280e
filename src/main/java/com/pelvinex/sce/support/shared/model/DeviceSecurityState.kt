/*
 * Three device security states that callers can switch over exhaustively.
 */
package com.pelvinex.sce.support.shared.model

enum class DeviceSecurityState {
    OK,
    UnsecureDevice,
    UnTrustedApp
}
