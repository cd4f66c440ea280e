/*
 * Tests PublicKeyTrustManager against a freshly generated certificate, with pins given either as
 * SHA-1 hex strings or as five ints. It also checks that request interception in
 * SSLPinningEncryptedSystemWebViewClient fails under Robolectric.
 */
package com.jalvetro.dexguard.runtime.net

import okhttp3.tls.HeldCertificate
import org.apache.cordova.CordovaPreferences
import org.apache.cordova.engine.SystemWebViewEngine
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest
import java.security.cert.CertificateException

@RunWith(RobolectricTestRunner::class)
class SSLPinningTest {

    private val certificate = HeldCertificate.Builder().build().certificate

    /**
     * SHA-1 gives 20 bytes, formatted as 40 lowercase hex characters. That is the same form as the
     * all-zero pin, "00" repeated 20 times.
     */
    private fun pinOf(key: ByteArray) =
        MessageDigest.getInstance("SHA-1").digest(key).joinToString("") { "%02x".format(it) }

    @Test
    fun trustManagerAcceptsOnlyAPinnedPublicKey() {
        val pin = pinOf(certificate.publicKey.encoded)
        // The zero pin matches nothing, so passing here shows that one matching entry in the list
        // is enough.
        PublicKeyTrustManager(arrayOf("00".repeat(20), pin)).checkServerTrusted(arrayOf(certificate), "RSA")
        // Each 8-digit hex slice is parsed as a Long and then truncated, so "ffffffff" becomes
        // 4294967295 and then -1. Five slices cover all 40 digits.
        val asInts = IntArray(5) { pin.substring(8 * it, 8 * it + 8).toLong(16).toInt() }
        PublicKeyTrustManager(asInts).checkServerTrusted(arrayOf(certificate), "RSA")
        assertThrows(CertificateException::class.java) {
            PublicKeyTrustManager(arrayOf("00".repeat(20))).checkServerTrusted(arrayOf(certificate), "RSA")
        }
    }

    // The scheme the client pins is a hidden string, empty in the first commit: decoding it to its length
    // fails, so every request stops there.
    @Test
    fun interceptStopsAtTheHiddenScheme() {
        val engine = SystemWebViewEngine(RuntimeEnvironment.getApplication(), CordovaPreferences())
        val client = SSLPinningEncryptedSystemWebViewClient(
            engine, RuntimeEnvironment.getApplication().assets, "file:///android_asset/", arrayOf(pinOf(ByteArray(1)))
        )
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            client.shouldInterceptRequest(engine.view as android.webkit.WebView, "https://example.org/")
        }
    }
}
