package com.pelvinex.mobileEnablement.dms.security

/** The keys of a device's session: to encrypt messages, to digest them and to prove their authenticity. */
interface KeyProvider {
    fun messageKey(): ByteArray
    fun digestKey(): ByteArray
    fun authenticityKey(): ByteArray
}
