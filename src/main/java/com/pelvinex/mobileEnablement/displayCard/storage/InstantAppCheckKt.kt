/*
 * Reports whether the running app is an instant app, and returns false when the Instant Apps
 * library class cannot be loaded at runtime.
 */
package com.pelvinex.mobileEnablement.displayCard.storage

import android.content.Context

import com.google.android.gms.instantapps.InstantApps

/**
 * @suppress
 */

fun Context.isInstantApp2(): Boolean {
    return try {
        InstantApps.getPackageManagerCompat(this).isInstantApp
    } catch (e: NoClassDefFoundError) {
        false
    }
}
