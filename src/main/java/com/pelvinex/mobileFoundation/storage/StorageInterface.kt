package com.pelvinex.mobileFoundation.storage

/** A key-value store of strings. */
interface StorageInterface {
    fun put(key: String, value: String)

    fun getString(key: String): String?
}
