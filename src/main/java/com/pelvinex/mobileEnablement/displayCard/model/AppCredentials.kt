package com.pelvinex.mobileEnablement.displayCard.model

/** The host app's name, version and the package it was installed from. */
data class AppCredentials(
    val appName: String,
    val versionName: String,
    val versionCode: String?,
    val installerPackageName: String
)
