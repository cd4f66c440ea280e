package com.pelvinex.mobileEnablement.displayCard.model

/** The session, app and device that events are sent from. */
data class DeviceContext(
    val partnerMobileSessionId: String,
    val partnerAppId: String,
    val partnerAppName: String,
    val partnerIndustryCode: String,
    val partnerIndustrySubCode: String,
    val deviceId: String,
    val osVersion: String,
    val sdkVersion: String,
    val deviceCountryCode: String
)
