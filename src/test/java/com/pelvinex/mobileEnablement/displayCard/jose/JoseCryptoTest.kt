package com.pelvinex.mobileEnablement.displayCard.jose

import com.pelvinex.mobileEnablement.dms.security.CryptoException
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Encrypting (and a decryption that succeeds) stops at the hidden algorithm and log strings; what runs is tested.
@RunWith(RobolectricTestRunner::class)
class JoseCryptoTest {
    @Test
    fun aTokenThatIsNoJweIsRefusedAsACryptoFailure() {
        assertThrows(CryptoException::class.java) { JoseCrypto.decryptJwe("not.a.jwe", ByteArray(32)) }
    }
}
