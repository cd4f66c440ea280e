/*
 * Stores strings encrypted with a symmetric secret key whose raw bytes are kept in
 * SharedPreferences only after being wrapped with the public half of a Keystore key pair. encrypt
 * and decrypt both fetch an IV and the secret key from the same prefs file, and each is created
 * and persisted the first time it is needed. Encrypted output can therefore be read back only
 * while both prefs entries and the Keystore pair survive. Construction obtains the KeyStore and,
 * if a non-empty legacy file exists in app storage, copies its bytes into the wrapped-key prefs
 * entry and deletes the file. All algorithm names, aliases and pref keys come from the companion's
 * decoding helpers at call time, and those helpers reach further arithmetic through reflected
 * methods cached in PayloadLoader.cache.
 */
package com.pelvinex.mobileEnablement.displayCard.crypto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.pelvinex.mobileEnablement.displayCard.cipher.BlockCipher
import com.pelvinex.mobileEnablement.displayCard.cipher.ByteCursor
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileFoundation.storage.EncryptionAdapter
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Method
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

/**
 * Encrypts and decrypts strings using SharedPrefs as the backing store.
 * A symmetric secret key is stored wrapped by a Keystore key pair.
 */
class SharedPrefsEncryptor(var context: Context, fileName: String) : EncryptionAdapter {

    /**
     * Every persisted value (the wrapped secret key, the IV and any migrated legacy bytes) lives
     * in this private prefs file. Instances built with different fileName values therefore keep
     * separate keys and IVs, but they share one Keystore pair, because the alias is a constant
     * decoded string.
     */
    private val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    /**
     * Assigned by initKeyStore during init, before any other method can run. getPrivateKey and
     * getOrCreatePublicKey call load(null) before each use.
     */
    private lateinit var keyStore: KeyStore

    init {
        // Must run before any key lookup, because reading the lateinit keyStore field earlier
        // throws.
        initKeyStore()
        // The same decoded name is passed to fileExists, readFileBytes and deleteFile, so all
        // three touch one file. Migration runs only when that file opens and reports available
        // bytes.
        if (fileExists(decryptIntString(intArrayOf(), 26).intern())) {
            migrateLegacyFile()
        }
    }

    /**
     * Pads the input with spaces to a whole number of 16-byte blocks, encrypts it with the stored
     * secret key and IV, and returns Base64 without line breaks. Example: "abc" is 3 UTF-8 bytes,
     * so 13 spaces are appended to reach 16; a 16-byte input gets none.
     */
    override fun encrypt(plainText: String): String {
        // Pad plainText to a multiple of 16 bytes
        val paddedTextBytes = run {
            var padded = plainText
            // Length is measured in UTF-8 bytes, not chars: "é" counts as 2 bytes, so it needs 14
            // spaces. Each added space adds exactly one byte, so the loop ends within 15 passes.
            while (padded.toByteArray(Charsets.UTF_8).size % 16 != 0) {
                padded += " "
            }
            padded.toByteArray(Charsets.UTF_8)
        }

        // The same decoded transformation name is used in decrypt, for the IV size in
        // createIvParameterSpec and as the SecretKeySpec algorithm in loadSecretKey.
        val cipher = Cipher.getInstance(decryptIntString(intArrayOf(), 17).intern()).apply {
            // The IV is fetched before the key; on first use this writes a fresh IV to prefs.
            val paramSpec = getIvParameterSpec()
            // The alias given to getOrCreateSecretKey is also the Keystore alias of the pair that
            // wraps the secret key.
            init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(decryptCharString("", 14).intern()), paramSpec)
        }

        return Base64.encodeToString(cipher.doFinal(paddedTextBytes), Base64.NO_WRAP)
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts with the same key and IV, then trims whitespace
     * to drop the padding spaces. An empty input is returned unchanged without touching prefs or
     * the Keystore.
     */
    override fun decrypt(cipherText: String): String {
        if (cipherText.isEmpty()) return cipherText

        val paramSpec = getIvParameterSpec()
        // The Base64 text is turned into its UTF-8 bytes, which Base64.decode below accepts as a
        // byte array of Base64 characters.
        val encryptedBytes = cipherText.toByteArray(Charsets.UTF_8)

        val cipher = Cipher.getInstance(decryptIntString(intArrayOf(), 17).intern()).apply {
            init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(decryptCharString("", 14).intern()), paramSpec)
        }

        // Any exception from Base64 decoding or doFinal propagates to the caller.
        val bytes = cipher.doFinal(Base64.decode(encryptedBytes, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8).trim()
    }

    /**
     * Only fetches the KeyStore instance; loading happens later in getPrivateKey and
     * getOrCreatePublicKey. Any failure is rethrown as a plain Exception with the original as its
     * cause, which aborts construction.
     */
    private fun initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(decryptIntString(intArrayOf(), 15).intern())
        } catch (e: Exception) {
            throw Exception(decryptIntString(intArrayOf(), 29).intern(), e)
        }
    }

    /**
     * Returns the stored secret key if it can be loaded. Otherwise it generates a new 256-bit key,
     * wraps it with the Keystore public key for keyAlias and stores it Base64-encoded. The lock is
     * an interned decoded string, the same one getIvParameterSpec uses, so all instances share one
     * monitor.
     */
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun getOrCreateSecretKey(keyAlias: String): SecretKey? {
        synchronized(decryptCharString("", 4).intern()) {
            var secretKey = loadSecretKey(keyAlias)

            // loadSecretKey returns null when no entry exists or the stored one cannot be decoded;
            // in either case the new key overwrites the entry.
            if (secretKey == null) {
                secretKey = KeyGenerator.getInstance(decryptIntString(intArrayOf(2126720933, 1432893448), 3).intern()).apply {
                    init(256)
                }.generateKey()

                // Creates the Keystore pair on first use; a pair that already exists is reused.
                val publicKey = getOrCreatePublicKey(keyAlias)
                val encryptedSecretKey = Base64.encodeToString(
                    wrapKey(publicKey, secretKey.encoded),
                    Base64.NO_WRAP
                )

                // apply() writes asynchronously, so the key is returned and usable for this call
                // before the write completes.
                prefs.edit()
                    .putString(decryptIntString(intArrayOf(), 14).intern(), encryptedSecretKey)
                    .apply()
            }

            return secretKey
        }
    }

    /**
     * Reads the Base64 wrapped key, decodes it and unwraps it with the Keystore private key for
     * alias. A missing or empty entry, or a malformed Base64 string (IllegalArgumentException),
     * yields null so that the caller regenerates the key.
     */
    private fun loadSecretKey(alias: String): SecretKey? {
        val encryptedSecretKey = prefs.getString(decryptIntString(intArrayOf(), 14).intern(), "")

        return if (!encryptedSecretKey.isNullOrEmpty()) {
            try {
                val wrapped = Base64.decode(encryptedSecretKey, Base64.NO_WRAP)
                val encoded = Base64.encodeToString(wrapped, Base64.NO_WRAP)
                val unwrapped = unwrapKey(getPrivateKey(alias), wrapped)
                // The unwrapped bytes become key material under the algorithm name shared with the
                // cipher transformation.
                SecretKeySpec(unwrapped, decryptIntString(intArrayOf(), 17).intern())
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Encrypts the raw secret-key bytes with the public key under the asymmetric transformation;
     * unwrapKey reverses this with the matching private key.
     */
    @Throws(IOException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun wrapKey(publicKey: PublicKey, stripped: ByteArray): ByteArray {
        return Cipher.getInstance(decryptIntString(intArrayOf(), 20).intern()).run {
            init(Cipher.ENCRYPT_MODE, publicKey)
            runCipher(this, stripped)
        }
    }

    /**
     * Streams the data through the cipher into memory. close() runs doFinal and flushes the final
     * output, so the buffer is read only after it.
     */
    @Throws(IOException::class)
    private fun runCipher(cipher: Cipher, data: ByteArray): ByteArray {
        val baos = ByteArrayOutputStream()
        CipherOutputStream(baos, cipher).apply {
            write(data)
            close()
        }
        return baos.toByteArray()
    }

    /**
     * Returns null instead of throwing when init rejects the key, or when decryption fails with an
     * IOException or IllegalBlockSizeException.
     */
    private fun unwrapKey(privateKey: PrivateKey?, data: ByteArray): ByteArray? {
        return try {
            Cipher.getInstance(decryptIntString(intArrayOf(), 20).intern()).run {
                init(Cipher.DECRYPT_MODE, privateKey)
                readCipherBytes(this, data)
            }
        } catch (e: InvalidKeyException) {
            null
        } catch (e: IOException) {
            null
        } catch (e: IllegalBlockSizeException) {
            null
        }
    }

    /**
     * Reads the decrypted stream in 256-byte chunks until read returns -1. CipherInputStream
     * applies doFinal at end of input, so the last bytes arrive only in the final reads.
     */
    private fun readCipherBytes(cipher: Cipher, data: ByteArray): ByteArray {
        val input = CipherInputStream(data.inputStream(), cipher)
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(256)

        var len = input.read(buffer)
        while (len != -1) {
            output.write(buffer, 0, len)
            len = input.read(buffer)
        }

        return output.toByteArray()
    }

    /**
     * load(null) initialises the Keystore without an input stream before the lookup. getKey yields
     * null for an absent alias, which the nullable cast allows.
     */
    private fun getPrivateKey(keyAlias: String): PrivateKey? {
        keyStore.load(null)
        return keyStore.getKey(keyAlias, null) as PrivateKey?
    }

    /**
     * Generates the pair when the alias is missing or has no certificate, then reads the public
     * key from that alias's certificate.
     */
    private fun getOrCreatePublicKey(keyAlias: String): PublicKey {
        keyStore.load(null)
        if (!keyStore.containsAlias(keyAlias) || keyStore.getCertificate(keyAlias) == null) {
            val start: Date = Calendar.getInstance().time  // now
            // The validity window runs from now to 50 calendar years later.
            val end: Date = Calendar.getInstance().apply { add(Calendar.YEAR, 50) }.time  // 50 years

            // The pair may be used to encrypt and decrypt. Its subject is a decoded prefix
            // followed by the alias, and Keystore keys may be used only with the digests and
            // padding authorised here.
            val spec = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setCertificateSubject(X500Principal(decryptIntString(intArrayOf(-44945891, -1169104928), 3).intern() + keyAlias))
                .setCertificateSerialNumber(BigInteger.ONE)
                .setCertificateNotBefore(start)
                .setCertificateNotAfter(end)
                .setDigests(decryptCharString("", 7).intern(), decryptCharString("", 7).intern())
                .setEncryptionPaddings(decryptCharString("", 12).intern())
                .build()

            // Uses the same decoded provider name as KeyStore.getInstance, so the pair is stored
            // under the alias in that Keystore. The returned KeyPair is discarded, and the public
            // key is re-read from the certificate below.
            KeyPairGenerator.getInstance(decryptCharString("", 3).intern(), decryptIntString(intArrayOf(), 15).intern()).run {
                initialize(spec)
                generateKeyPair()
            }
        }

        return keyStore.getCertificate(keyAlias).publicKey
    }

    /**
     * Reads the whole file from app internal storage into memory; a missing file surfaces as
     * FileNotFoundException, which is an IOException.
     */
    @Throws(IOException::class)
    private fun readFileBytes(ctx: Context, fileName: String): ByteArray {
        val fis = ctx.openFileInput(fileName)
        return fis.readBytes()
    }

    /**
     * True only when the file opens and available() reports at least one byte, so an empty file
     * counts as absent and is not migrated.
     */
    private fun fileExists(fileName: String): Boolean {
        return try {
            val file = context.openFileInput(fileName)
            file != null && file.available() > 0
        } catch (e: FileNotFoundException) {
            false
        }
    }

    private fun deleteFile(fileName: String) {
        context.deleteFile(fileName)
    }

    /**
     * Copies the legacy file's raw bytes, Base64-encoded, into the wrapped-key pref and overwrites
     * any value there, so loadSecretKey later treats those bytes as a wrapped key. The finally
     * block deletes the file even when reading or encoding throws.
     */
    private fun migrateLegacyFile(): Boolean {
        return try {
            val data = readFileBytes(context, decryptIntString(intArrayOf(), 26).intern())
            val encodedData = Base64.encodeToString(data, Base64.NO_WRAP)

            prefs.edit()?.putString(decryptIntString(intArrayOf(), 14).intern(), encodedData)?.apply()

            true // migrated
        } catch (e: IllegalArgumentException) {
            false // unable to migrate
        } finally {
            deleteFile(decryptIntString(intArrayOf(), 26).intern())  // delete whether migrated or not
        }
    }

    /**
     * Returns the stored IV, or creates and stores a new one. It holds the same interned lock as
     * getOrCreateSecretKey, so two threads cannot both create an IV.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun getIvParameterSpec(): IvParameterSpec {
        synchronized(decryptCharString("", 4).intern()) {
            return loadIvParameterSpec() ?: createIvParameterSpec()
        }
    }

    /**
     * Uses Base64.DEFAULT to match createIvParameterSpec. A malformed value leaves iv null, so a
     * new IV is created and overwrites it.
     */
    private fun loadIvParameterSpec(): IvParameterSpec? {
        val ivString = prefs.getString(decryptIntString(intArrayOf(), 13).intern(), "")
        var iv: IvParameterSpec? = null

        if (!ivString.isNullOrEmpty()) {
            try {
                val ivData = Base64.decode(ivString, Base64.DEFAULT)
                iv = IvParameterSpec(ivData)
            } catch (e: IllegalArgumentException) {
                // no-op
            }
        }

        return iv
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    private fun createIvParameterSpec(): IvParameterSpec {
        // getInstanceStrong throws NoSuchAlgorithmException if no strong random source is
        // configured.
        val secureRandom = SecureRandom.getInstanceStrong()
        // The IV length equals the block size of the same transformation that encrypt and decrypt
        // use; for example, a 16-byte block gives a 16-byte IV.
        val data = ByteArray(Cipher.getInstance(decryptIntString(intArrayOf(), 17).intern()).blockSize)
            .apply { secureRandom.nextBytes(this) }

        prefs.edit()
            .putString(decryptIntString(intArrayOf(), 13).intern(), Base64.encodeToString(data, Base64.DEFAULT))
            .apply()

        return IvParameterSpec(data)
    }

    /**
     * These decoders build the strings used above and keep no per-instance state. Each reflected
     * method is resolved when its PayloadLoader.cache slot is empty and then stored under a fixed
     * int key.
     */
    companion object {
        /**
         * Read by decodeMethodName as successive increments added to a running byte value.
         */
        @JvmField
        val NAME_BYTES: ByteArray = byteArrayOf()
        /**
         * Masked with 1 or 2 in decryptIntString to give the base for decodeMethodName: 31 and 1
         * is 1, 31 and 2 is 2. Subtracting the same mask gives an offset of 0 in both cases.
         */
        const val NAME_SEED: Int = 31

        /**
         * Each entry goes through the reflected one-int method to form the round keys.
         * decryptIntString reads keys 0 to 15 in the rounds and keys 16 and 17 at the end of each
         * block.
         */
        private val blockKeys = intArrayOf()
        /**
         * Used only by decryptCharString: A and C are mixed into the shifted value of each half,
         * while B and D are passed to the reflected update.
         */
        private val CHAR_KEY_A = '\u68a3'
        private val CHAR_KEY_B = '\u447f'
        private val CHAR_KEY_C = '\u3b58'
        private val CHAR_KEY_D = '\uc86e'

        // Decodes a string stored as pairs of packed ints, 16 rounds per block
        private fun decryptIntString(data: IntArray, length: Int): String {
            val state = BlockCipher()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)

            val firstPass = IntArray(blockKeys.size)
            for (n in blockKeys.indices) {
                firstPass[n] = try {
                    // On a miss, slot 1763088177 is filled via PayloadLoader.loadClass and
                    // decodeMethodName with base 1 and offset 0; the resolved method takes one
                    // int.
                    var method = PayloadLoader.cache[1763088177]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(46, 53968.toChar(), 1474) as Class<*>
                        val nameBase = (NAME_SEED and 1).toByte()
                        val nameOffset = (nameBase - 1).toByte()
                        method = loaded.getMethod(
                            decodeMethodName(nameBase.toShort(), nameOffset, nameOffset),
                            Int::class.javaPrimitiveType
                        )
                        PayloadLoader.cache[1763088177] = method
                    }
                    (method as Method).invoke(null, blockKeys[n]) as Int
                } catch (e: Throwable) {
                    // Reflection wraps callee exceptions in InvocationTargetException, so
                    // rethrowing the cause surfaces the callee's own exception.
                    throw e.cause ?: e
                }
            }

            val roundKeys = IntArray(firstPass.size)
            val secondPass = IntArray(blockKeys.size)
            for (n in blockKeys.indices) {
                secondPass[n] = try {
                    var method = PayloadLoader.cache[1763088177]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(46, 53968.toChar(), 1474) as Class<*>
                        val nameBase = (NAME_SEED and 1).toByte()
                        val nameOffset = (nameBase - 1).toByte()
                        method = loaded.getMethod(
                            decodeMethodName(nameBase.toShort(), nameOffset, nameOffset),
                            Int::class.javaPrimitiveType
                        )
                        PayloadLoader.cache[1763088177] = method
                    }
                    (method as Method).invoke(null, blockKeys[n]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Copying secondPass into roundKeys means the in-place reversal below leaves
            // secondPass unchanged.
            System.arraycopy(secondPass, 0, roundKeys, 0, firstPass.size)

            state.index = 0
            // The loop relies on the reflected call at the end of each block to advance
            // state.index; nothing else in the body changes it.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Rejoining the halves restores the original int: 0x00010002 splits into chars 1
                // and 2, and (1 shl 16) + 2 = 65538 = 0x00010002.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseSubkeys is applied to roundKeys before the rounds and again after each
                // block.
                BlockCipher.reverseSubkeys(roundKeys)
                for (round in 0 until 16) {
                    // Each round xors the left half with its round key, passes it through
                    // BlockCipher.feistel and combines the result through the four-argument method
                    // in slot -1787612324. The old right half then becomes left, and the result
                    // becomes right.
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.feistel(state.left)
                    val result = try {
                        var method = PayloadLoader.cache[-1787612324]
                        if (method == null) {
                            val loaded = PayloadLoader.loadClass(46, 3736.toChar(), 998) as Class<*>
                            val nameBase = (NAME_SEED and 2).toByte()
                            val nameOffset = (nameBase - 2).toByte()
                            method = loaded.getMethod(
                                decodeMethodName(nameBase.toShort(), nameOffset, nameOffset),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            PayloadLoader.cache[-1787612324] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = result
                }
                // Undoes the last round's exchange; afterwards right is xored with key 16 and left
                // with key 17.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr splits each 32-bit half into its high and low 16-bit chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reverseSubkeys(roundKeys)
                // The block at state.index i fills output[i*2] through output[i*2+3].
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                try {
                    // Slot 1383454827 holds a two-argument method that receives state twice; its
                    // name comes from decodeMethodName(0, 0, 0).
                    var method = PayloadLoader.cache[1383454827]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(47, 0.toChar(), 1137) as Class<*>
                        method = loaded.getMethod(decodeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        PayloadLoader.cache[1383454827] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // output holds data.size * 2 chars (two ints give four), and length trims the result.
            return String(output, 0, length)
        }

        // Decodes a string stored as pairs of chars, 16 rounds per pair
        private fun decryptCharString(data: String, length: Int): String {
            val chars = data.toCharArray()
            val cursor = ByteCursor()
            val output = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            while (cursor.index < chars.size) {
                pair[0] = chars[cursor.index]
                pair[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 each round, reaching 58224 - 16 * 40503 =
                // -589824 after the last round.
                var sum = 58224
                for (round in 0 until 16) {
                    val high = pair[1]
                    val low = pair[0]
                    // Only the low 16 bits of the xor with the long constant survive toChar(), so
                    // the constant's higher bits have no effect.
                    val mixedLow = (low.code + sum) xor
                        ((low.code shl 4) + (CHAR_KEY_A.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                    val shiftedLow = low.code ushr 5
                    // The second char is updated from itself, the mixed and shifted first char,
                    // and CHAR_KEY_B, using the method cached in slot 1429349047.
                    val updatedHigh = try {
                        var method = PayloadLoader.cache[1429349047]
                        if (method == null) {
                            val loaded = PayloadLoader.loadClass(54, 6094.toChar(), 335) as Class<*>
                            method = loaded.getMethod(
                                decodeMethodName(46, 0, 0),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            PayloadLoader.cache[1429349047] = method
                        }
                        (method as Method).invoke(null, high.code, mixedLow, shiftedLow, CHAR_KEY_B.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[1] = updatedHigh
                    // first is read before pair[0] changes, so the update below combines the old
                    // first char with the new second char.
                    val first = pair[0]
                    val mixedHigh = (updatedHigh.code + sum) xor
                        ((updatedHigh.code shl 4) + (CHAR_KEY_C.code.toLong() xor 0xd2228ce16adfd5bL).toInt().toChar().code)
                    val shiftedHigh = updatedHigh.code ushr 5
                    val updatedLow = try {
                        var method = PayloadLoader.cache[1429349047]
                        if (method == null) {
                            val loaded = PayloadLoader.loadClass(54, 6094.toChar(), 335) as Class<*>
                            method = loaded.getMethod(
                                decodeMethodName(46, 0, 0),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            PayloadLoader.cache[1429349047] = method
                        }
                        (method as Method).invoke(null, first.code, mixedHigh, shiftedHigh, CHAR_KEY_D.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = updatedLow
                    sum -= 40503
                }
                output[cursor.index] = pair[0]
                output[cursor.index + 1] = pair[1]
                // Slot 2106265718 receives the cursor twice, and the loop relies on this call to
                // move cursor.index forward.
                try {
                    var method = PayloadLoader.cache[2106265718]
                    if (method == null) {
                        val loaded = PayloadLoader.loadClass(47, 0.toChar(), 1427) as Class<*>
                        method = loaded.getMethod(decodeMethodName(42, 0, 0), Any::class.java, Any::class.java)
                        PayloadLoader.cache[2106265718] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output, 0, length)
        }

        // Builds a reflected method name from NAME_BYTES as running byte sums
        private fun decodeMethodName(base: Short, offset: Byte, count: Byte): String {
            var index = 4 - offset * 4
            val length = 1 - count * 3
            var value = base + 70
            val source = NAME_BYTES
            val result = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                if (next == length) {
                    // each byte becomes one character with a zero high byte
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source[index]
                index++
                position = next
            }
        }
    }
}
