/*
 * Turns the data file's settings object into an ExampleSettings through Gson and builds the
 * CommonRegistry services from it. The translation service looks keys up in its map, and the log
 * service keeps tracked entries in memory. The session and app-settings services copy fields from
 * the settings, and apiUrl fills in their API addresses.
 */
package com.pelvinex.example

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.model.ApprovalSettings
import com.pelvinex.sce.common.model.EulaType
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeType
import java.util.concurrent.CopyOnWriteArrayList

/** The "settings" object of the example's data file: the values the absent C# app would hand in. */
class ExampleSettings(
    val translations: Map<String, String> = emptyMap(),
    val token: String = "example-token",
    val appPackage: String = "com.pelvinex.example",
    val appVersion: String = "1.0.0",
    val apiRoot: String = "",
    val employeeNumber: String = "E001",
    val approvalSettings: ApprovalSettings = ApprovalSettings(true, true, true, false),
    val isEulaEnabled: Boolean = true,
    val eulaType: EulaType = EulaType.PAGE,
    val description1Title: String = "Description 1",
    val description2Title: String = "Description 2",
    val initialJobPollingSleepTime: Double = 0.1,
    val maximumPollingSleepTime: Double = 0.4,
    val jobPollingTimeout: Double = 5.0,
    val showOsNotificationToken: Boolean = true,
    val osNotificationToken: String = "example-notification-token",
    val mileageLocationBias: String = "",
    val nameScreeningId: String = "acc-1",
    val nameScreeningSource: String = "Account",
    /** The brand whose theme the host applies. */
    val theme: ThemeType = ThemeType.ING,
) {
    companion object {
        /**
         * A missing settings object gives all the defaults. Every constructor parameter has a
         * default, so Kotlin generates a parameterless constructor, which Gson can use; fields
         * absent from the JSON then keep the defaults above.
         */
        fun from(settings: JsonObject?): ExampleSettings =
            if (settings == null) ExampleSettings() else Gson().fromJson(settings, ExampleSettings::class.java)
    }
}

/** Translations from the settings, else the default text; {Name} placeholders take the args. */
class ExampleTranslationService(private val settings: ExampleSettings) : TranslationService {
    override fun Translate(key: String, args: Map<String, String>?, defaultValue: String): String {
        // A key missing from translations falls back to defaultValue.
        var text = settings.translations[key] ?: defaultValue
        // Each arg replaces every occurrence of its {name}; placeholders with no matching arg stay
        // as written. For example, "Total {count}" with count=3 gives "Total 3".
        args?.forEach { (name, value) -> text = text.replace("{$name}", value) }
        return text
    }
}

/** Keeps what is tracked, and prints it. */
class ExampleLogService : LogService {
    /**
     * A copy-on-write list, so entries added from other threads do not disturb a reader that is
     * iterating over it.
     */
    val tracked = CopyOnWriteArrayList<String>()

    /**
     * Pages are stored with a page: prefix and events as event:name:property=value, so both kinds
     * share one list and can still be told apart.
     */
    override fun TrackPage(pageName: String) {
        tracked.add("page:$pageName")
    }

    override fun TrackEventAndProperty(trackingEvent: String, trackingProperty: String, propertyValue: String) {
        tracked.add("event:$trackingEvent:$trackingProperty=$propertyValue")
    }
}

class ExampleUserSessionService(private val settings: ExampleSettings, override val apiUrl: String) : UserSessionService {
    override val deviceName = "Example device"
    override val appIdentifier = settings.appPackage
    /**
     * Only the part before the first dot is kept, so "1.0.0" gives "1". A version with no dot is
     * kept whole.
     */
    override val appVersionMajor = settings.appVersion.substringBefore('.')
    /**
     * Every /v2 in apiUrl becomes /v3, so an address ending in /v2 ends in /v3. An address without
     * /v2 is unchanged.
     */
    override val apiUrlv3 = apiUrl.replace("/v2", "/v3")
    override val token = settings.token
    override val hasTokenExpired = false
    /**
     * The Build fields are read once, when the service is built, and null becomes an empty string.
     */
    override val manufacturer = android.os.Build.MANUFACTURER ?: ""
    override val model = android.os.Build.MODEL ?: ""
    override val os = "Android"
    override val osVersionName = android.os.Build.VERSION.RELEASE ?: ""
    override val osVersionNumber = android.os.Build.VERSION.SDK_INT.toString()
    override val appVersion = settings.appVersion
    override val appPackage = settings.appPackage
}

class ExampleAppSettingsService(private val settings: ExampleSettings, apiUrl: String) : AppSettingsService {
    /**
     * An empty apiRoot in the settings, the default, means the started backend's apiUrl is used.
     */
    override val apiRoot = settings.apiRoot.ifEmpty { apiUrl }
    override val deviceName = "Example device"
    override val employeeNumber = settings.employeeNumber
    override val approvalSettings = settings.approvalSettings
    /**
     * A var, so this value can be changed after construction. The settings object does not see the
     * change.
     */
    override var mileageCardholderLocationBias = settings.mileageLocationBias
    override val IsEulaEnabled = settings.isEulaEnabled
    override val eulaType = settings.eulaType
    override val description1Title = settings.description1Title
    override val description2Title = settings.description2Title
    override val initialJobPollingSleepTime = settings.initialJobPollingSleepTime
    override val maximumPollingSleepTime = settings.maximumPollingSleepTime
    override val jobPollingTimeout = settings.jobPollingTimeout
    override val showOsNotificationToken = settings.showOsNotificationToken
    override val osNotificationToken = settings.osNotificationToken
    /**
     * Forename and surname joined by one space, with no trimming.
     */
    override fun FormatName(forename: String, surname: String) = "$forename $surname"
}
