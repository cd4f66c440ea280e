/*
 * Checks that BlockCipher.crypt undoes its own encryption of a two-int block over 16 rounds, and
 * checks DebugDetector.permute's rearrangement of a char array.
 */
package com.jalvetro.dexguard.runtime

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Random

class RuntimeCipherTest {

    @Test
    fun blockCipherDecryptUndoesEncryptAndLeavesSubkeysInOrder() {
        // A fixed seed makes the four 256-entry tables and the 18 subkeys the same on every run.
        val random = Random(1)
        val state = Array(4) { IntArray(256) { random.nextInt() } }
        val subkeys = IntArray(18) { random.nextInt() }
        val original = subkeys.clone()
        val sealed = IntArray(2)
        BlockCipher.crypt(0x12345678, 0x9abcdef0.toInt(), true, 16, subkeys, state, sealed)
        val opened = IntArray(2)
        BlockCipher.crypt(sealed[0], sealed[1], false, 16, subkeys, state, opened)
        assertArrayEquals(intArrayOf(0x12345678, 0x9abcdef0.toInt()), opened)
        // The subkeys must equal their copy after both calls, so one array serves both encryption
        // and decryption.
        assertArrayEquals(original, subkeys)
    }

    @Test
    fun permuteFillsFrontGapsWhenTheBackIsFull() {
        assertEquals("abefcd", String(DebugDetector.permute(0b11, "abcdef".toCharArray(), 1)))
        assertEquals("cdefab", String(DebugDetector.permute(0b11, "abcdef".toCharArray(), 2)))
    }
}
