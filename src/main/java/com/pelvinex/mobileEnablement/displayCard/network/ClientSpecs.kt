package com.pelvinex.mobileEnablement.displayCard.network

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

/** The client builder and the TLS connection specs the SDK's clients use, strictest first. */
object ClientSpecs {
    fun newClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()

    fun preferredConnectionSpec(): ConnectionSpec =
        ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS).tlsVersions(TlsVersion.TLS_1_3).build()

    fun fallbackConnectionSpec(): ConnectionSpec =
        ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()

    fun lastConnectionSpec(): ConnectionSpec = ConnectionSpec.CLEARTEXT
}
