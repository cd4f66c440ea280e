package com.pelvinex.mobileFoundation.storage

import android.content.Context

/** Hands out key-value stores kept on the device. */
object StorageProvider {

    /** A store kept in the app's shared preferences file [name], unencrypted. */
    fun getNonSecureStorage(context: Context, name: String): StorageInterface {
        val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        return object : StorageInterface {
            override fun put(key: String, value: String) {
                preferences.edit().putString(key, value).apply()
            }

            override fun getString(key: String): String? = preferences.getString(key, null)
        }
    }
}
