package com.pelvinex.mobileEnablement.displayCard.util

import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
import java.security.MessageDigest

object CardSessionManager {
    /** The SHA-256 digest of the UTF-8 text, URL-safe Base64, as a message body's hash. */
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).encodeToBase64Url()
}
