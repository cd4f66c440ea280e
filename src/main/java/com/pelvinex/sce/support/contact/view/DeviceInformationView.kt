/*
 * Composable that lays out a titled column of device and app details, each labelled by a
 * translation key with an English fallback. The caller supplies the app version and the click
 * handler; the other values come from the user session (device name, manufacturer, model, OS) and
 * from app settings (registered name, notification token). The three services are fetched from the
 * shared resolver inside the function, so each recomposition repeats those lookups.
 */
package com.pelvinex.sce.support.contact.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.TranslationService
import com.pelvinex.sce.common.interfaces.UserSessionService
import com.pelvinex.sce.common.interfaces.resolve
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.mdsTypography

@Composable
fun DeviceInformationView(appVersion: String, onClick: () -> Unit) {
    val translationService = resolver.resolve<TranslationService>()
    val userSessionService = resolver.resolve<UserSessionService>()
    val appSettingsService = resolver.resolve<AppSettingsService>()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(MdsDimension.regular),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading uses the h3 style, while the rows below are spaced by the regular
        // design-system dimension.
        Text(
            translationService.Translate("ContactUs.DeviceInformation", defaultValue = "Device information"),
            style = mdsTypography.h3,
        )

        // Each row receives a translation key, the English default for its label and the value to
        // display.
        DeviceInformationRowView(
            "ContactUs.AppVersion",
            default = "App version",
            value = appVersion
        )

        DeviceInformationRowView(
            "ContactUs.DeviceName",
            default = "Device name",
            value = userSessionService.deviceName
        )

        DeviceInformationRowView(
            "ContactUs.Manufacturer",
            default = "Manufacturer",
            value = userSessionService.manufacturer
        )

        DeviceInformationRowView(
            "ContactUs.Model",
            default = "Model",
            value = userSessionService.model
        )

        DeviceInformationRowView(
            "ContactUs.OS",
            default = "OS",
            value = userSessionService.osVersionName
        )

        // A null or blank registered name shows an em dash: null becomes "" and then "—", and "  "
        // also becomes "—", while a non-blank name passes through unchanged.
        DeviceInformationRowView(
            "ContactUs.RegisteredName",
            default = "Registered name",
            value = (appSettingsService.deviceName ?: "").ifBlank { "—" }
        )

        // The token row appears only when the setting allows it, and it is the only row that
        // receives onClick.
        if (appSettingsService.showOsNotificationToken) {
            DeviceInformationRowView(
                "ContactUs.OsNotificationText",
                default = "Notification token",
                value = appSettingsService.osNotificationToken,
                onClick
            )
        }
    }
}
