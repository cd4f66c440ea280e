/*
 * Supplies fixed answers for AppSettingsService so code can run without real settings, and
 * SetupFakeDependencies registers it in the container under that interface. Nothing is kept
 * between calls, so tests see the same values every time.
 */
package com.pelvinex.sce.common.utils

import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.model.ApprovalSettings
import com.pelvinex.sce.common.model.EulaType

class FakeAppSettingsService : AppSettingsService {
    override val jobPollingTimeout: Double
        get() = TODO("Not yet implemented")
    override val initialJobPollingSleepTime: Double
        get() = TODO("Not yet implemented")
    override val maximumPollingSleepTime: Double
        get() = TODO("Not yet implemented")

    /**
     * Joins the two names with one space and no trimming: "Ann" and "Lee" give "Ann Lee", and an
     * empty surname leaves a trailing space.
     */
    override fun FormatName(forename: String, surname: String): String {
        return "$forename $surname"
    }

    /**
     * The setter throws the value away, so a read after any write still returns an empty string.
     */
    override var mileageCardholderLocationBias: String
        get() = ""
        set(value) {}

    override val employeeNumber: String
        get() = ""

    override val apiRoot: String
        get() = ""

    override val description1Title: String
        get() = ""

    override val description2Title: String
        get() = ""

    override val approvalSettings: ApprovalSettings
        get() = TODO("Not yet implemented")
    override val deviceName: String
        get() = TODO("Not yet implemented")
    override val IsEulaEnabled: Boolean
        get() = TODO("Not yet implemented")
    override val eulaType: EulaType
        get() = TODO("Not yet implemented")
    override val osNotificationToken: String
        get() = TODO("Not yet implemented")
    override val showOsNotificationToken: Boolean
        get() = TODO("Not yet implemented")
}
