/*
 * Declares the app configuration that callers read. mileageCardholderLocationBias is the only
 * property that callers can set, and FormatName builds a display name from its parts.
 */
package com.pelvinex.sce.common.interfaces

import com.pelvinex.sce.common.model.ApprovalSettings
import com.pelvinex.sce.common.model.EulaType

interface AppSettingsService {
    val apiRoot: String
    val deviceName: String
    val employeeNumber: String
    val approvalSettings: ApprovalSettings
    var mileageCardholderLocationBias: String
    val IsEulaEnabled: Boolean
    val eulaType: EulaType
    val description1Title: String
    val description2Title: String
    /**
     * Settings for job polling: an initial sleep, a cap on the sleep, and an overall timeout. They
     * are Doubles, and this interface does not fix their unit.
     */
    val initialJobPollingSleepTime: Double
    val maximumPollingSleepTime: Double
    val jobPollingTimeout: Double
    val showOsNotificationToken: Boolean
    val osNotificationToken: String
    fun FormatName(forename: String, surname: String): String
}
