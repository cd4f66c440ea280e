/*
 * Declares the session-bound crypto steps for a device's messages. An implementation holds the
 * current session and uses it to encrypt, decrypt, digest and add authentication to a message
 * builder.
 */
package com.pelvinex.mobileEnablement.dms.security

import com.pelvinex.mobileEnablement.displayCard.session.AccessSession
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage

/** Encrypts, digests and authenticates a device's messages within its session. */
interface Authenticator {
    fun getSession(): AccessSession?
    fun setSession(session: AccessSession?)
    fun decrypt(message: String): String
    fun encrypt(message: String): String
    fun digest(message: String): String
    fun applyAuthentication(message: AuthenticatedMessage.Builder)
}
