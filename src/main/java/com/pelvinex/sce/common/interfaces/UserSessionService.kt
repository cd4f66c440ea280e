/*
 * Exposes read-only session data: device and app identity, the API base URLs, the auth token with
 * its expiry flag, and device and OS details.
 */
package com.pelvinex.sce.common.interfaces

interface UserSessionService {
    val deviceName: String
    val appIdentifier: String
    val appVersionMajor: String

    val apiUrl: String
    /**
     * A second API root alongside apiUrl. Which endpoints use it is left to implementations.
     */
    val apiUrlv3: String

    val token: String
    val hasTokenExpired: Boolean

    val manufacturer: String
    val model: String
    val os: String
    val osVersionName: String
    val osVersionNumber: String
    val appVersion: String
    val appPackage: String
}
