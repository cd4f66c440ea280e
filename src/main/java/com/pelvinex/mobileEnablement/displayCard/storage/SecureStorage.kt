package com.pelvinex.mobileEnablement.displayCard.storage

import com.pelvinex.mobileFoundation.storage.StorageInterface

/** An encrypted store that also keeps times. */
interface SecureStorage : StorageInterface {
    fun getLong(key: String): Long?
    fun put(key: String, value: Long)
}
