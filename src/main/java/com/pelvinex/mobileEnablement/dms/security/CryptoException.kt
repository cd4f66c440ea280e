package com.pelvinex.mobileEnablement.dms.security

/** A cryptographic step that failed. */
class CryptoException(message: String, cause: Throwable? = null) : Exception(message, cause)
