package com.pelvinex.mobileFoundation.storage

import android.content.Context
import com.pelvinex.mobileEnablement.displayCard.crypto.SharedPrefsEncryptor
import com.pelvinex.mobileEnablement.displayCard.storage.SecureStorage

/** Hands out key-value stores kept on the device. */
object StorageProvider {
    private const val SECURE_FILE = "secure_storage"

    /** A store kept in the app's shared preferences, its values encrypted by [SharedPrefsEncryptor]. */
    fun getSecureStorage(context: Context): StorageInterface? =
        PrefsStorage(context, SECURE_FILE, SharedPrefsEncryptor(context, SECURE_FILE))

    /** A store kept in the app's shared preferences file [name], unencrypted. */
    fun getNonSecureStorage(context: Context, name: String): StorageInterface = PrefsStorage(context, name, null)

    private class PrefsStorage(
        context: Context,
        name: String,
        private val adapter: EncryptionAdapter?,
    ) : SecureStorage {
        private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

        private fun encode(value: String) = adapter?.encrypt(value) ?: value

        private fun decode(value: String?) = value?.let { adapter?.decrypt(it) ?: it }

        override fun put(key: String, value: String) {
            prefs.edit().putString(key, encode(value)).apply()
        }

        override fun put(key: String, value: Long) = put(key, value.toString())

        override fun getString(key: String): String? = decode(prefs.getString(key, null))

        override fun getLong(key: String): Long? = getString(key)?.toLongOrNull()

        override fun clear() {
            prefs.edit().clear().apply()
        }
    }
}
