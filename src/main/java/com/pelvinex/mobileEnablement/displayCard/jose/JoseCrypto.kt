/*
 * Wraps the Nimbus JOSE library to build ES256 JWS headers, sign payloads with an EC P-256 key
 * pair, derive key bytes with ConcatKDF, encrypt payloads as compact JWE (AES-GCM key wrap or
 * direct key), decrypt AES JWE tokens, and turn EC public key coordinates into base64url strings.
 * The public methods do not hold header types, JCA algorithm names, log prefixes or error messages
 * as literals; they get them at run time from decryptKeyed or decryptPairs, which write into a
 * one-element array. Those helpers call static methods found by reflection through PayloadLoader,
 * caching each Method under a fixed integer key. The object's init must set the key tables through
 * initNameTable and initDecoderKeys before any string is decoded. The counters decodeSeed,
 * decodeState, branchSeed and branchState are shared by every call with no locking and are stepped
 * modulo 128 along most paths.
 */
package com.pelvinex.mobileEnablement.displayCard.jose

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.AESDecrypter
import com.nimbusds.jose.crypto.AESEncrypter
import com.nimbusds.jose.crypto.DirectEncrypter
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.crypto.impl.ConcatKDF
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher
import com.pelvinex.mobileEnablement.displayCard.cipher.CharDecodeState
import com.pelvinex.mobileEnablement.displayCard.cipher.DecodeState
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import com.pelvinex.mobileEnablement.dms.security.CryptoException
import com.pelvinex.mobileEnablement.service.utils.encodeToBase64Url
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method
import java.security.KeyPair
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import java.text.ParseException

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * JOSE cryptographic operations: JWS header building and ES256 signing,
 * ConcatKDF key derivation, JWE encryption (AES key wrap and "dir") and JWE decryption.
 *
 * All methods use the Nimbus JOSE + JWT library.
 */
object JoseCrypto {

    /**
     * Delta bytes read by decodeMethodName when it rebuilds reflective method names; initNameTable
     * assigns it.
     */
    @JvmField
    var nameBytes: ByteArray? = null

    @JvmField
    var nameSeed: Int = 0

    /**
     * Character whose code, after passing through the reflective Int-to-Char mapper, becomes the
     * row width of the grid that decryptPairs indexes as row * width + column.
     */
    private var tableKey: Char = '\u0000'
    /**
     * Grid read by decryptPairs; each entry is passed through the reflective mapper into a fresh
     * array before use, so this array itself is never changed, and when it is null the grid step
     * is skipped.
     */
    private var substitutionTable: CharArray? = null
    /**
     * Key for decryptKeyed: XORed with a fixed 64-bit constant for CharCipher.transform, and
     * passed unchanged as the third argument of the per-character reflective call.
     */
    private var xorKey: Long = 0L
    /**
     * decodeSeed and decodeState are counters the decoders step modulo 128, so each stays in
     * 0..127; they feed only later counter arithmetic and parity checks.
     */
    private var decodeSeed: Int = 0
    private var decodeState: Int = 0
    /**
     * branchSeed and branchState are the counters the public methods step modulo 128; several
     * methods branch on the parity of a sum built from them.
     */
    private var branchSeed: Int = 0
    private var branchState: Int = 0

    /**
     * initNameTable must run first because decodeMethodName, reached through the decoders, reads
     * nameBytes, and initDecoderKeys must run before any decode because it supplies xorKey,
     * substitutionTable and tableKey.
     */
    init {
        initNameTable()
        decodeSeed = 0
        decodeState = 1
        branchSeed = 0
        branchState = 1
        initDecoderKeys()
        TextUtils.indexOf("", '0', 0)
        // Right after the assignments above branchSeed is 0, so next is 65, branchState becomes
        // 65, and 65 is odd, so initialization completes without the throw.
        val next = branchSeed + 65
        branchState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Builds an ES256 JWS header carrying the given key id and returns its JSON form.
     */
    fun buildJwsHeader(keyId: String): String {
        val algorithm = JWSAlgorithm.ES256
        val builder = JWSHeader.Builder(algorithm).keyID(keyId)
        // The length passed to decryptKeyed comes from a platform call with a fixed argument, so
        // it is the same on every call.
        val typeLength = -1 - ImageFormat.getBitsPerPixel(0)
        val typeOut = arrayOfNulls<Any>(1)
        decryptKeyed("", typeLength, typeOut)
        // Interning means each call returns the same String instance for the decoded value, which
        // becomes the JOSE typ of the header.
        val type = (typeOut[0] as String).intern()
        // The header carries ES256, the given key id and the decoded typ; build() fixes these
        // values.
        val header = builder.type(JOSEObjectType(type)).build()
        val logLength = 33 - ExpandableListView.getPackedPositionType(0L)
        val logShift = (KeyEvent.keyCodeFromString("") + 76).toByte()
        val logOut = arrayOfNulls<Any>(1)
        decryptPairs("", logLength, logShift, logOut)
        // The log line is a decoded prefix followed by the header JSON, so the key id appears in
        // the log.
        Logger.log((logOut[0] as String).intern() + header)
        // JWSHeader.toString() yields the header's JSON object text, which signJws later accepts
        // through JWSHeader.parse.
        val result: String = header.toString()
        // Using the value 65 left by init, next is 166, which is even, so the header is returned;
        // other calls change branchState between runs.
        val next = branchState + 101
        branchSeed = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Derives key material from a shared secret with ConcatKDF (1280-bit output).
     *
     * @throws CryptoException if the derivation fails or yields no key.
     */
    @Throws(CryptoException::class)
    fun deriveKeyBytes(sharedSecret: ByteArray, otherInfo: ByteArray): ByteArray {
        try {
            // The algorithm name given to ConcatKDF is decoded at run time with a length and shift
            // taken from platform calls with zero arguments.
            val algLength = 7 - Drawable.resolveOpacity(0, 0)
            val algShift = (53 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
            val algOut = arrayOfNulls<Any>(1)
            decryptPairs("", algLength, algShift, algOut)
            // ConcatKDF takes a JCA message digest name, so the decoded string must name a digest
            // the platform provides, or deriveKey fails with JOSEException.
            val kdf = ConcatKDF((algOut[0] as String).intern())
            val keyAlgOut = arrayOfNulls<Any>(1)
            decryptKeyed("", KeyEvent.normalizeMetaState(0), keyAlgOut)
            val keyAlgorithm = (keyAlgOut[0] as String).intern()
            // The key length is in bits: 1280 / 8 = 160 bytes of output. The shared secret is
            // wrapped in a SecretKeySpec under a second decoded algorithm name, and otherInfo is
            // passed through unchanged.
            val derived: SecretKey? = kdf.deriveKey(SecretKeySpec(sharedSecret, keyAlgorithm), 1280, otherInfo)
            // A null result does not come out as a null return; it is turned into a
            // CryptoException carrying a decoded message.
            if (derived == null) {
                val errorLength = ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1
                val errorOut = arrayOfNulls<Any>(1)
                decryptKeyed("", errorLength, errorOut)
                throw CryptoException((errorOut[0] as String).intern())
            }
            val next = branchSeed + 71
            branchState = next % 128
            // Returns the raw encoded bytes of the derived key, 160 bytes for the 1280-bit
            // request.
            val encoded: ByteArray = derived.encoded
            val after = branchSeed + 107
            branchState = after % 128
            return encoded
        } catch (e: JOSEException) {
            // Any JOSEException from ConcatKDF is rethrown as CryptoException with the original
            // kept as the cause.
            val errorLength = 23 - TextUtils.getTrimmedLength("")
            val errorShift = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 65).toByte()
            val errorOut = arrayOfNulls<Any>(1)
            decryptPairs("", errorLength, errorShift, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        }
    }

    /**
     * Signs [payload] as a JWS with the given header, using the EC P-256 key pair.
     *
     * @return The compact-serialized JWS.
     * @throws CryptoException if the header cannot be parsed or signing fails.
     */
    @Throws(CryptoException::class)
    fun signJws(keyPair: KeyPair, header: String, payload: String): String {
        // These two lines sit outside the try: a key pair with no public key fails with
        // NullPointerException, and a non-EC public key with ClassCastException, neither of them
        // wrapped in CryptoException.
        val publicKey: PublicKey = keyPair.public!!
        val ecPublicKey = publicKey as ECPublicKey
        val curve = Curve.P_256
        // The JWK is always built for P-256 whatever curve the key really uses, and it pairs the
        // public point with the private key so ECDSASigner can sign.
        val ecKey = ECKey.Builder(curve, ecPublicKey).privateKey(keyPair.private).build()
        val result: String = try {
            // A header string that is not valid JWS header JSON raises ParseException, which
            // becomes CryptoException below.
            val jwsHeader = JWSHeader.parse(header)
            val jwsPayload = Payload(payload)
            val jwsObject = JWSObject(jwsHeader, jwsPayload)
            // Signing fails with JOSEException when the parsed header names an algorithm the ECDSA
            // signer does not accept for this key, for example a non-ES256 value in a header not
            // produced by buildJwsHeader.
            jwsObject.sign(ECDSASigner(ecKey))
            // Compact serialization gives header.payload.signature, each part base64url-encoded.
            val serialized: String = jwsObject.serialize()
            // Color.rgb(0, 0, 0) packs opaque black as 0xFF000000, which is -16777216 as an Int,
            // so adding 16777216 gives 0.
            val headerLogLength = Color.rgb(0, 0, 0) + 16777216
            val headerLogOut = arrayOfNulls<Any>(1)
            decryptKeyed("", headerLogLength, headerLogOut)
            // Only the header text is logged; the payload and the signature are not.
            Logger.log((headerLogOut[0] as String).intern() + header)
            serialized
        } catch (e: ParseException) {
            // The ParseException path builds its message with decryptPairs, and the JOSEException
            // path below with decryptKeyed; both keep the original exception as the cause.
            val errorLength = 69 - (ViewConfiguration.getEdgeSlop() shr 16)
            val errorShift = (126 - (ViewConfiguration.getScrollBarSize() shr 8)).toByte()
            val errorOut = arrayOfNulls<Any>(1)
            decryptPairs("", errorLength, errorShift, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        } catch (e: JOSEException) {
            val errorLength = TextUtils.indexOf("", '0', 0) + 1
            val errorOut = arrayOfNulls<Any>(1)
            decryptKeyed("", errorLength, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        }
        // This check runs only after a successful signature, since both catch blocks throw.
        val next = branchSeed + 123
        branchState = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return result
    }

    /**
     * Encrypts [payload] as a compact JWE using AES-GCM key wrapping.
     * A 16-byte key selects A128GCMKW / A128GCM, any other length A256GCMKW / A256GCM.
     *
     * @throws CryptoException if encryption fails.
     */
    @Throws(CryptoException::class)
    fun encryptWithKeyWrap(payload: String, keyBytes: ByteArray): String {
        try {
            // The JCA algorithm name for the AES key is decoded at run time; the key bytes are
            // used as given, without a length check.
            val keyAlgLength = -1 - KeyEvent.getModifierMetaStateMask().toByte()
            val keyAlgOut = arrayOfNulls<Any>(1)
            decryptKeyed("", keyAlgLength, keyAlgOut)
            val spec = SecretKeySpec(keyBytes, (keyAlgOut[0] as String).intern())
            val method: EncryptionMethod
            // Only the exact length 16 selects the 128-bit path; 24, 32 or any other length falls
            // to A256GCM, so only 16- and 32-byte keys match the key size the chosen algorithm
            // expects.
            if (keyBytes.size != 16) {
                method = EncryptionMethod.A256GCM
            } else {
                // With branchSeed at 0 from init, next is 35, which is odd, so a 16-byte key gets
                // A128GCM.
                val next = branchSeed + 35
                branchState = next % 128
                if (next % 2 != 0) {
                    method = EncryptionMethod.A128GCM
                } else {
                    throw NullPointerException()
                }
            }
            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // The log length is 44 minus the sign of the global action key timeout, which the
            // compareTo against 0 gives as -1, 0 or 1.
            val methodLogLength = 44 - actionTimeout.compareTo(0L)
            val methodLogShift = (View.resolveSizeAndState(0, 0, 0) + 54).toByte()
            val methodLogOut = arrayOfNulls<Any>(1)
            decryptPairs("", methodLogLength, methodLogShift, methodLogOut)
            // Logs the chosen content encryption method after a decoded prefix.
            Logger.log((methodLogOut[0] as String).intern() + method)
            val algorithm: JWEAlgorithm
            // Identity comparison works because method was assigned from one of the two
            // EncryptionMethod constants above.
            if (EncryptionMethod.A128GCM === method) {
                val next = branchSeed + 9
                branchState = next % 128
                algorithm = JWEAlgorithm.A128GCMKW
            } else {
                algorithm = JWEAlgorithm.A256GCMKW
                val next = branchState + 105
                branchSeed = next % 128
            }
            // The length is the sign of a platform result, written out as 1, 0 or -1 instead of a
            // call to a sign function.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val algorithmLogLength = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
            val algorithmLogOut = arrayOfNulls<Any>(1)
            decryptKeyed("", algorithmLogLength, algorithmLogOut)
            Logger.log((algorithmLogOut[0] as String).intern() + algorithm)
            // The key wrap algorithm always matches the content method's size: A128GCMKW with
            // A128GCM and A256GCMKW with A256GCM.
            val header = JWEHeader.Builder(algorithm, method).type(JOSEObjectType.JOSE).build()
            val pointLength = PointF.length(0.0f, 0.0f)
            val headerLogLength = if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1
            val headerLogOut = arrayOfNulls<Any>(1)
            decryptKeyed("", headerLogLength, headerLogOut)
            Logger.log((headerLogOut[0] as String).intern() + header)
            val jwePayload = Payload(payload)
            val jweObject = JWEObject(header, jwePayload)
            // AESEncrypter creates a random content key, encrypts the payload with it and wraps it
            // under spec; a key size that does not fit the header algorithm surfaces as
            // JOSEException.
            jweObject.encrypt(AESEncrypter(spec))
            // The compact form has five base64url parts: header, wrapped key, IV, ciphertext and
            // tag.
            val result: String = jweObject.serialize()
            return result
        } catch (e: JOSEException) {
            val errorLength = View.MeasureSpec.getSize(0) + 62
            val uptime = SystemClock.elapsedRealtime()
            // The shift depends on the sign of elapsedRealtime compared with 0, so unlike most
            // shifts it is not fixed by constant arguments.
            val errorShift = (43 - uptime.compareTo(0L)).toByte()
            val errorOut = arrayOfNulls<Any>(1)
            decryptPairs("", errorLength, errorShift, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        }
    }

    /**
     * Decrypts a compact JWE token with the given AES key.
     *
     * @return The decrypted payload.
     * @throws CryptoException if the token cannot be parsed or decrypted.
     */
    @Throws(CryptoException::class)
    fun decryptJwe(jweToken: String, keyBytes: ByteArray): String {
        val result: String = try {
            // Parsing comes first, so a malformed token ends in the ParseException branch before
            // the key is even used.
            val jweObject = JWEObject.parse(jweToken)
            val keyAlgLength = View.MeasureSpec.getMode(0)
            val keyAlgOut = arrayOfNulls<Any>(1)
            decryptKeyed("", keyAlgLength, keyAlgOut)
            // The AES key is built under a decoded JCA algorithm name; the key length must suit
            // the alg named in the token header.
            val spec = SecretKeySpec(keyBytes, (keyAlgOut[0] as String).intern())
            // AESDecrypter unwraps the content key and checks the GCM tag; a wrong key, a tampered
            // token or an algorithm the decrypter does not support raises JOSEException.
            jweObject.decrypt(AESDecrypter(spec))
            // The payload is taken as a String, so binary payloads are not handled by this path.
            val decrypted: String = jweObject.payload.toString()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val logLength = packedPosition.compareTo(0L) + 29
            val logShift = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 123).toByte()
            val logOut = arrayOfNulls<Any>(1)
            decryptPairs("", logLength, logShift, logOut)
            // The log holds only a decoded fixed message; the decrypted payload is not logged.
            Logger.log((logOut[0] as String).intern())
            decrypted
        } catch (e: ParseException) {
            // Each of the two failure kinds gets its own decoded message, and the original
            // exception is kept as the cause.
            val errorLength = Drawable.resolveOpacity(0, 0)
            val errorOut = arrayOfNulls<Any>(1)
            decryptKeyed("", errorLength, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        } catch (e: JOSEException) {
            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val errorLength = actionTimeout.compareTo(0L) - 1
            val errorOut = arrayOfNulls<Any>(1)
            decryptKeyed("", errorLength, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        }
        // Reached only on success; both catch blocks throw before this point.
        val next = branchSeed + 79
        branchState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Encrypts a payload as a compact JWE (`dir` algorithm) with a shared AES key.
     * A 16-byte key selects A128GCM, any other length A256GCM.
     *
     * @throws CryptoException If encryption fails.
     */
    @Throws(CryptoException::class)
    fun encryptDirectJwe(payload: String, keyBytes: ByteArray): String {
        try {
            val keyAlgLength = ExpandableListView.getPackedPositionGroup(0L)
            val keyAlgOut = arrayOfNulls<Any>(1)
            decryptKeyed("", keyAlgLength, keyAlgOut)
            // In dir mode this key is itself the content encryption key, so its length must equal
            // the one the chosen method needs.
            val directKey = SecretKeySpec(keyBytes, (keyAlgOut[0] as String).intern())

            // Determine encryption method based on key size
            val enc: EncryptionMethod
            // A 16-byte key gives A128GCM and any other length A256GCM, so a key that is neither
            // 16 nor 32 bytes is refused by DirectEncrypter with a JOSEException, which becomes
            // CryptoException.
            if (keyBytes.size == 16) {
                val next = branchState + 55
                branchSeed = next % 128
                enc = EncryptionMethod.A128GCM
            } else {
                enc = EncryptionMethod.A256GCM
                val next = branchSeed + 87
                branchState = next % 128
            }
            val encLogLength = ImageFormat.getBitsPerPixel(0) + 52
            val encLogShift = (TextUtils.indexOf("", '0') + 17).toByte()
            val encLogOut = arrayOfNulls<Any>(1)
            decryptPairs("", encLogLength, encLogShift, encLogOut)
            Logger.log((encLogOut[0] as String).intern() + enc)

            // With dir no key is wrapped, so the encrypted-key part of the compact form is empty.
            val algorithm = JWEAlgorithm.DIR
            val header = JWEHeader.Builder(algorithm, enc)
                .type(JOSEObjectType.JOSE)
                .build()
            val headerLogLength = ViewConfiguration.getKeyRepeatDelay() shr 16
            val headerLogOut = arrayOfNulls<Any>(1)
            decryptKeyed("", headerLogLength, headerLogOut)
            // Logs the built header JSON after a decoded prefix.
            Logger.log((headerLogOut[0] as String).intern() + header)

            val payloadLogLength = TextUtils.indexOf("", '0') + 40
            val uptime = SystemClock.uptimeMillis()
            val payloadLogShift = (uptime.compareTo(0L) + 89).toByte()
            val payloadLogOut = arrayOfNulls<Any>(1)
            decryptPairs("", payloadLogLength, payloadLogShift, payloadLogOut)
            // This log line is a decoded fixed message written before encryption; the payload
            // content is not part of it.
            Logger.log((payloadLogOut[0] as String).intern())
            val payloadObj = Payload(payload)
            val jweObject = JWEObject(header, payloadObj)
            // DirectEncrypter makes a fresh IV for each call, so the same payload and key give
            // different tokens.
            jweObject.encrypt(DirectEncrypter(directKey))

            val result: String = jweObject.serialize()
            return result

        } catch (e: JOSEException) {
            // Every JOSEException from building the encrypter or encrypting is wrapped with a
            // decoded message and kept as the cause.
            val errorLength = ViewConfiguration.getScrollBarFadeDuration() shr 16
            val errorOut = arrayOfNulls<Any>(1)
            decryptKeyed("", errorLength, errorOut)
            throw CryptoException((errorOut[0] as String).intern(), e)
        }
    }

    /**
     * Extracts X/Y coordinates from an EC public key as base64url-encoded strings.
     * Coordinates are brought to 32 bytes: shorter ones are padded, a leading sign byte is dropped.
     */
    fun toPublicCoordinates(ecPublicKey: ECPublicKey): PublicKeyCoordinates {
        // BigInteger.toByteArray gives the shortest two's-complement form: a coordinate with its
        // top bit set comes back as 33 bytes with a leading 0x00, and one with leading zero bytes
        // comes back shorter than 32.
        var xBytes = ecPublicKey.w.affineX.toByteArray()
        var yBytes = ecPublicKey.w.affineY.toByteArray()

        val xLogLength = (ViewConfiguration.getTouchSlop() shr 8) + 19
        val xLogShift = (Drawable.resolveOpacity(0, 0) + 119).toByte()
        val xLogOut = arrayOfNulls<Any>(1)
        decryptPairs("", xLogLength, xLogShift, xLogOut)
        // Logs the raw byte lengths of X and Y, which is where lengths of 31 or 33 show up.
        Logger.log((xLogOut[0] as String).intern() + xBytes.size)
        val yLogLength = 19 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val yLogShift = (TextUtils.getTrimmedLength("") + 103).toByte()
        val yLogOut = arrayOfNulls<Any>(1)
        decryptPairs("", yLogLength, yLogShift, yLogOut)
        Logger.log((yLogOut[0] as String).intern() + yBytes.size)

        var padLength = 32
        // Only arrays that are not already 32 bytes are handed to ByteArrayPadding.pad; a 32-byte
        // X is used unchanged.
        if (xBytes.size != 32) {
            xBytes = ByteArrayPadding.pad(xBytes, 32, 0.toByte())
        }
        if (yBytes.size != 32) {
            val next = branchState + 17
            branchSeed = next % 128
            if (next % 2 != 0) {
                padLength = 82
            }
            yBytes = ByteArrayPadding.pad(yBytes, padLength, 0.toByte())
        }

        // Encode to base64url format
        val x = xBytes.encodeToBase64Url()
        val y = yBytes.encodeToBase64Url()
        // The coordinates object is created before the final counter check, which decides whether
        // it is returned.
        val coordinates = PublicKeyCoordinates(x, y)
        val next = branchSeed + 103
        branchState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return coordinates
    }

    /**
     * Decodes an obfuscated string with the XOR key cipher and stores it in out[0].
     */
    private fun decryptKeyed(encoded: String?, length: Int, out: Array<Any?>) {
        // The counters are stepped first, so they change even if decoding later throws.
        val start = decodeSeed + 31
        decodeState = start % 128
        // A null encoded value is passed on as a null array; what CharCipher.transform does with
        // it is up to that class.
        val chars = encoded?.toCharArray()
        val cipher = CharCipher()
        // transform receives xorKey mixed with a 64-bit constant, the characters and the requested
        // length, and returns the working array decoded below.
        val decoded = CharCipher.transform(xorKey xor 0xf5cd30080ba53f56uL.toLong(), chars, length)
        // The first four characters are not output; from index 4 on, each character is XORed with
        // the character at index % 4, so those four act as a repeating key.
        cipher.position = 4
        while (cipher.position < decoded.size) {
            // offset counts positions from 0 at the first output character, so index 4 gives
            // offset 0 and index 9 gives offset 5.
            cipher.offset = cipher.position - 4
            val index = cipher.position
            // Example: at index 6 the character is XORed with the one at index 2 before the
            // reflective step.
            val mixed = (decoded[cipher.position].code xor decoded[cipher.position % 4].code).toLong()
            val offset = cipher.offset.toLong()
            val key = xorKey
            // A static method taking three longs, called with the mixed value, the offset and
            // xorKey, yields the final character for this position.
            val decodedChar: Char = try {
                val args = arrayOfNulls<Any>(3)
                args[2] = key
                args[1] = offset
                args[0] = mixed
                // Each Method is resolved once and stored in PayloadLoader.methodCache under this
                // integer; later calls skip class loading and name decoding.
                var method: Any? = PayloadLoader.methodCache[-1198817668]
                if (method == null) {
                    // The class is loaded by PayloadLoader from three numbers computed with
                    // platform calls on fixed arguments.
                    val type = PayloadLoader.loadClass(
                        46 - View.getDefaultSize(0, 0),
                        (TextUtils.getOffsetAfter("", 0) + 46912).toChar(),
                        (ViewConfiguration.getTapTimeout() shr 16) + 1091
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    // The method name comes from decodeMethodName; a count of 0 yields a
                    // one-character name built from the seed alone.
                    decodeMethodName(zero.toShort(), (zero.toInt() or 0x37).toByte().toInt(), zero.toInt(), nameOut)
                    method = type.getMethod(
                        nameOut[0] as String,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType
                    )
                    PayloadLoader.methodCache[-1198817668] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Reflection wraps thrown exceptions in InvocationTargetException, so the cause is
                // rethrown to surface the real error; a throwable with no cause, such as a failed
                // cast, is rethrown as it is.
                throw e.cause ?: e
            }
            decoded[index] = decodedChar
            // This second static call gets the cipher state twice and is the only step in the loop
            // that can move cipher.position, so the loop ends only because this call advances it.
            try {
                val args = arrayOf<Any?>(cipher, cipher)
                var method: Any? = PayloadLoader.methodCache[-770973913]
                if (method == null) {
                    val type = PayloadLoader.loadClass(
                        54 - View.MeasureSpec.getMode(0),
                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 6094).toChar(),
                        335 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeMethodName(zero.toShort(), (zero.toInt() or 0x34).toByte().toInt(), zero.toInt(), nameOut)
                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    PayloadLoader.methodCache[-770973913] = method
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = decodeState + 13
            decodeSeed = step % 128
        }
        // The result drops the four leading key characters, so the output is four characters
        // shorter than the working array.
        out[0] = String(decoded, 4, decoded.size - 4)
    }

    /**
     * Decodes an obfuscated string pair by pair through the substitution table
     * and stores it in out[0].
     */
    private fun decryptPairs(encoded: String?, length: Int, shift: Byte, out: Array<Any?>) {
        // With a null encoded value and a length of 2 or more, the chars!! reads below throw
        // NullPointerException.
        val chars: CharArray?
        if (encoded != null) {
            // For a non-null string the characters are kept only when decodeState + 1 is even;
            // otherwise ArithmeticException is thrown.
            val next = decodeState + 1
            decodeSeed = next % 128
            if (next % 2 != 0) {
                encoded.toCharArray()
                throw ArithmeticException("/ by zero")
            }
            chars = encoded.toCharArray()
        } else {
            chars = null
        }
        val state = CharDecodeState()
        // The table is remapped on every call into a new array; the stored substitutionTable stays
        // as it was.
        var table = substitutionTable
        if (table != null) {
            val size = table.size
            val decodedTable = CharArray(size)
            for (index in 0 until size) {
                val entry = table[index]
                val mapped: Char = try {
                    // Each table entry's code goes through the static Int-to-Char method cached
                    // under -1022845941, the same entry used for tableKey below.
                    val args = arrayOf<Any?>(entry.code)
                    var method: Any? = PayloadLoader.methodCache[-1022845941]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val classId = 47 - threadTime.compareTo(-1L)
                        val classKey = (KeyEvent.getDeadChar(0, 0) + 12174).toChar()
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val type = PayloadLoader.loadClass(
                            classId, classKey,
                            zoomTimeout.compareTo(0L) + 1799
                        ) as Class<*>
                        val zero: Byte = 0
                        val two = (zero + 2).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toShort(), two.toInt(), (two - 2).toByte().toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        PayloadLoader.methodCache[-1022845941] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodedTable[index] = mapped
            }
            val next = decodeSeed + 9
            decodeState = next % 128
            table = decodedTable
        }
        // The mapped tableKey's code is the grid width: an index is row * key.code + column, so
        // with width 5, row 2 and column 3 the index is 13.
        val key: Char = try {
            val args = arrayOf<Any?>(tableKey.code)
            var method: Any? = PayloadLoader.methodCache[-1022845941]
            if (method == null) {
                val uptime = SystemClock.elapsedRealtime()
                val type = PayloadLoader.loadClass(
                    uptime.compareTo(0L) + 45,
                    (12174 - Drawable.resolveOpacity(0, 0)).toChar(),
                    1800 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                ) as Class<*>
                val zero: Byte = 0
                val two = (zero + 2).toByte()
                val nameOut = arrayOfNulls<Any>(1)
                decodeMethodName(zero.toShort(), two.toInt(), (two - 2).toByte().toInt(), nameOut)
                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                PayloadLoader.methodCache[-1022845941] = method
            }
            (method as Method).invoke(null, *args) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // result has exactly length characters; positions not written by the pair loop stay at the
        // character 0 until the final XOR.
        val result = CharArray(length)
        val end: Int
        // For an odd length the last character is handled by itself so the pair loop can run over
        // an even count.
        if (length % 2 != 0) {
            val next = decodeState + 17
            decodeSeed = next % 128
            if (next % 2 != 0) {
                end = length + 40
                result[end] = (chars!![end].code shl shift.toInt()).toChar()
            } else {
                // The lone last character only has shift taken off its code; it does not go
                // through the table.
                end = length - 1
                result[end] = (chars!![end].code - shift).toChar()
            }
        } else {
            end = length
        }
        // With end 0 or 1 no pairs are decoded, and only the XOR pass below touches result.
        if (end > 1) {
            state.index = 0
            val start = decodeState + 31
            decodeSeed = start % 128
            // Pairs are consumed two characters at a time, so every index read stays below end.
            while (state.index < end) {
                val step = decodeSeed + 3
                decodeState = step % 128
                state.first = chars!![state.index]
                state.second = chars[state.index + 1]
                // When both characters of a pair are equal, each just has shift taken off its code
                // and the table is not used.
                if (state.first == state.second) {
                    result[state.index] = (state.first.code - shift).toChar()
                    result[state.index + 1] = (state.second.code - shift).toChar()
                } else {
                    // The 13-argument static call receives the state object and the width; state's
                    // row and column fields are read after it and are not set anywhere else in
                    // this method, so this call is where they come from.
                    val column: Int = try {
                        val args = arrayOfNulls<Any>(13)
                        args[12] = state
                        args[11] = key.code
                        args[10] = state
                        args[9] = state
                        args[8] = key.code
                        args[7] = state
                        args[6] = state
                        args[5] = key.code
                        args[4] = state
                        args[3] = state
                        args[2] = key.code
                        args[1] = state
                        args[0] = state
                        var method: Any? = PayloadLoader.methodCache[579860185]
                        if (method == null) {
                            val type = PayloadLoader.loadClass(
                                47 - View.MeasureSpec.getSize(0),
                                (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                Color.red(0) + 756
                            ) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(zero.toShort(), same.toInt(), same.toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                            PayloadLoader.methodCache[579860185] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The three cases are: the returned column equals the second character's
                    // column, the two share a row, or neither, which is handled as a rectangle.
                    if (column == state.secondColumn) {
                        val branch = decodeState + 59
                        decodeSeed = branch % 128
                        // In the matching-column case the first index comes from another
                        // reflective call, while the second is computed directly from the second
                        // row and column.
                        val firstIndex: Int = try {
                            val args = arrayOfNulls<Any>(11)
                            args[10] = state
                            args[9] = key.code
                            args[8] = state
                            args[7] = key.code
                            args[6] = key.code
                            args[5] = state
                            args[4] = state
                            args[3] = key.code
                            args[2] = key.code
                            args[1] = state
                            args[0] = state
                            var method: Any? = PayloadLoader.methodCache[-24476399]
                            if (method == null) {
                                val type = PayloadLoader.loadClass(
                                    103 - AndroidCharacter.getMirror('0').code,
                                    (-16719767 - Color.rgb(0, 0, 0)).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 608
                                ) as Class<*>
                                val zero: Byte = 0
                                val three = (zero + 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(zero.toShort(), three.toInt(), (three - 3).toByte().toInt(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                                PayloadLoader.methodCache[-24476399] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.index] = table!![firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else if (state.firstRow == state.secondRow) {
                        // Same row: each column moves one place left and wraps, since (c + width -
                        // 1) % width with width 5 turns column 0 into 4 and column 3 into 2.
                        val branch = decodeState + 59
                        decodeSeed = branch % 128
                        state.firstColumn = (state.firstColumn + key.code - 1) % key.code
                        state.secondColumn = (state.secondColumn + key.code - 1) % key.code
                        val firstIndex = state.firstRow * key.code + state.firstColumn
                        val secondIndex = state.secondRow * key.code + state.secondColumn
                        result[state.index] = table!![firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    } else {
                        // Rectangle case: each character keeps its own row and takes the other's
                        // column, so rows 1 and 3 with columns 0 and 4 give indices 1*w+4 and
                        // 3*w+0.
                        val firstIndex = state.firstRow * key.code + state.secondColumn
                        val secondIndex = state.secondRow * key.code + state.firstColumn
                        result[state.index] = table!![firstIndex]
                        result[state.index + 1] = table[secondIndex]
                    }
                }
                // The index steps by two here, after the pair is written.
                state.index += 2
            }
        }
        // Every output character, including the ones from the table and the shift-only ones, is
        // XORed with 0x359a; doing it twice gives back the original value.
        for (index in 0 until length) {
            result[index] = (result[index].code xor 0x359a).toChar()
        }
        out[0] = String(result)
    }

    internal fun initDecoderKeys() {
        // These are the keys decryptKeyed and decryptPairs read; with an empty table, the
        // remapping loop in decryptPairs runs zero times.
        xorKey = 1422126340993534686L
        substitutionTable = charArrayOf()
        tableKey = '\u9007'
    }

    /**
     * Rebuilds a reflective method name from the running sums of [nameBytes].
     */
    private fun decodeMethodName(offset: Short, seed: Int, count: Int, out: Array<Any?>) {
        // The name is a running sum: the first byte is 120 - seed, and each later byte adds the
        // next delta from nameBytes, starting at index 4 - offset * 2.
        val source = nameBytes
        var value = 120 - seed
        var position = 4 - offset * 2
        // count * 3 + 1 bytes are written; every call in this object passes count 0, so one byte
        // is produced and nameBytes is never read.
        val last = count * 3
        val bytes = ByteArray(last + 1)
        var written: Int
        // With no table, the start value also takes in the position, and the position moves on;
        // any count above 0 would then fail on the source!! read.
        if (source == null) {
            value = position++ + value
            written = 0
        } else {
            written = 0
        }
        while (true) {
            // toByte keeps the low 8 bits of the running sum, so it wraps modulo 256 and 300 is
            // stored as 44.
            bytes[written] = value.toByte()
            val nextWritten = written + 1
            if (written == last) {
                // ISO-8859-1 turns each byte into exactly one character, so the name has as many
                // characters as bytes were written.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val delta = source!![position]
            position++
            value += delta
            written = nextWritten
        }
    }

    internal fun initNameTable() {
        // Run from the object's init before initDecoderKeys; it sets the delta table that
        // decodeMethodName reads.
        nameBytes = byteArrayOf()
        nameSeed = 163
    }

    /** Holds the base64url-encoded X and Y coordinates of a public key. */
    class PublicKeyCoordinates(private val xValue: String, private val yValue: String) {

        /**
         * Reads the shared accessState and writes accessSeed twice; the value returned is always
         * the stored X string.
         */
        fun getX(): String {
            val state = accessState
            val next = state + 67
            accessSeed = next % 128
            val result = xValue
            val after = state + 39
            accessSeed = after % 128
            return result
        }

        /**
         * Returns the stored Y string unless accessSeed + 103 is even, in which case it throws
         * NullPointerException.
         */
        fun getY(): String {
            val next = accessSeed + 103
            accessState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return yValue
        }

        /**
         * Two instances are equal when both base64url strings match; X is compared first, and the
         * counter updates do not change the result except where the X branch throws.
         */
        override fun equals(other: Any?): Boolean {
            var state = accessSeed
            val next = state + 121
            accessState = next % 128
            if (this === other) {
                state += 59
                accessState = state % 128
                return true
            }
            if (other is PublicKeyCoordinates) {
                if (xValue != other.xValue) {
                    val step = accessSeed + 37
                    accessState = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                    return false
                }
                if (yValue != other.yValue) {
                    val step = accessSeed + 31
                    accessState = step % 128
                    return false
                }
                return true
            }
            return false
        }

        /**
         * The multiplier is 31 when accessSeed + 101 is odd and 103 when it is even; with an X
         * hash of 2 and a Y hash of 5 the result is 67 or 211.
         */
        override fun hashCode(): Int {
            val next = accessSeed + 101
            accessState = next % 128
            return (if (next % 2 == 0) xValue.hashCode() * 103 else xValue.hashCode() * 31) + yValue.hashCode()
        }

        /**
         * The text is a decoded prefix, then X, then a decoded separator, then Y; both pieces are
         * read from encodedTable through decryptLongs.
         */
        override fun toString(): String {
            val prefixStart = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
            val prefixKey = (TextUtils.lastIndexOf("", '0') + 23792).toChar()
            val prefixLength = Color.green(0) + 14
            val prefixOut = arrayOfNulls<Any>(1)
            decryptLongs(prefixStart, prefixKey, prefixLength, prefixOut)
            val prefix = (prefixOut[0] as String).intern()
            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val separatorStart = 15 - actionTimeout.compareTo(0L)
            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
            val separatorKey = (zoomTimeout.compareTo(0L) - 1).toChar()
            val separatorLength = 4 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            val separatorOut = arrayOfNulls<Any>(1)
            decryptLongs(separatorStart, separatorKey, separatorLength, separatorOut)
            // Adding the empty string at the end does not change the concatenated result.
            val result = prefix + xValue + (separatorOut[0] as String).intern() + yValue + ""
            val next = accessSeed + 5
            accessState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }

        companion object {
            /**
             * Delta bytes read by decodeNameBytes; set by initNameBytes.
             */
            @JvmField
            var nameDeltas: ByteArray? = null

            /**
             * Its low three bits seed the name for the Int-to-Long lookup in decryptLongs: 185 and
             * 7 gives 1, so seed 1 and offset 0.
             */
            @JvmField
            var nameKey: Int = 0

            /**
             * loopSeed and loopState are stepped by decryptLongs, and accessSeed and accessState
             * by the accessors and equality members; all are shared by every instance.
             */
            private var loopSeed: Int = 0
            private var loopState: Int = 0
            private var accessSeed: Int = 0
            private var accessState: Int = 0
            /**
             * encodedTable is the character source decryptLongs reads from start onward, and
             * longKey is the 64-bit key passed to its per-character combine step.
             */
            private var encodedTable: CharArray = charArrayOf()
            private var longKey: Long = 0L

            /**
             * nameKey is set to 0 and then overwritten to 185 by initNameBytes, so the later value
             * stands.
             */
            init {
                nameKey = 0
                initNameBytes()
                loopSeed = 0
                loopState = 1
                accessSeed = 0
                accessState = 1
                encodedTable = charArrayOf()
                longKey = 4723769493559608219L
            }

            /**
             * Decodes [length] characters of [encodedTable] starting at [start] and stores
             * the string in out[0].
             */
            private fun decryptLongs(start: Int, key: Char, length: Int, out: Array<Any?>) {
                // Each character goes through two static calls, Int to Long and then a combine
                // with position, longKey and the key character, and the results are narrowed to
                // characters in a second pass.
                val state = DecodeState()
                val values = LongArray(length)
                state.index = 0
                val next = loopSeed + 17
                loopState = next % 128
                while (state.index < length) {
                    val index = state.index
                    // Reads encodedTable[start + i] for i from 0 below length, so the table must
                    // hold at least start + length entries.
                    val entry = encodedTable[start + state.index]
                    val widened: Long = try {
                        val args = arrayOf<Any?>(entry.code)
                        var method: Any? = PayloadLoader.methodCache[1714484225]
                        if (method == null) {
                            val classId = TextUtils.getOffsetBefore("", 0) + 47
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = PayloadLoader.loadClass(
                                classId,
                                (packedPosition.compareTo(0L) + 1).toChar(),
                                756 - TextUtils.indexOf("", "", 0, 0)
                            ) as Class<*>
                            // Here the name seed comes from nameKey, 185 giving 1, and the offset
                            // is one less, so 0; count 0 again means a one-byte name.
                            val seed = (nameKey and 7).toByte()
                            val offset = (seed - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeNameBytes(seed.toInt(), offset, offset.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            PayloadLoader.methodCache[1714484225] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val position = state.index.toLong()
                    val keyValue = longKey
                    // The combine step gets the widened value, the position within this string,
                    // longKey and the key character's code.
                    val decoded: Long = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = keyValue
                        args[1] = position
                        args[0] = widened
                        var method: Any? = PayloadLoader.methodCache[2142154021]
                        if (method == null) {
                            val classId = 46 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                            method = (PayloadLoader.loadClass(
                                classId,
                                (packedGroup.compareTo(0L) + 57932).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 2226
                            ) as Class<*>).getMethod(
                                "",
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            PayloadLoader.methodCache[2142154021] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[index] = decoded
                    // This static call gets the state twice and is the only thing in the loop that
                    // can change state.index, so the loop depends on it to advance.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = PayloadLoader.methodCache[-608734725]
                        if (method == null) {
                            val type = PayloadLoader.loadClass(
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 47,
                                (TextUtils.lastIndexOf("", '0', 0) + 20771).toChar(),
                                1380 - (ViewConfiguration.getEdgeSlop() shr 16)
                            ) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeNameBytes(zero.toInt(), same, same.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[-608734725] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The second pass turns each long into a character with toInt().toChar(), which
                // keeps the low 16 bits, so 0x21234 becomes 0x1234.
                val chars = CharArray(length)
                state.index = 0
                // index is reset to 0 and again advanced only by the cached reflective call, which
                // this pass looks up under the same key as the first.
                while (state.index < length) {
                    val step = loopState + 5
                    loopSeed = step % 128
                    chars[state.index] = values[state.index].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method: Any? = PayloadLoader.methodCache[-608734725]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val volumeSign = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                            val type = PayloadLoader.loadClass(
                                47 - volumeSign,
                                (20770 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                android.os.Process.getGidForName("") + 1381
                            ) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeNameBytes(zero.toInt(), same, same.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            PayloadLoader.methodCache[-608734725] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Every index in 0 until length is written by the pass above, so the string has
                // exactly length characters.
                out[0] = String(chars)
            }

            /**
             * Rebuilds a reflective method name from the running sums of [nameDeltas].
             */
            private fun decodeNameBytes(seed: Int, offset: Byte, count: Short, out: Array<Any?>) {
                // Writes count * 2 + 1 bytes, starting from seed + 114 and adding deltas from
                // nameDeltas at index 4 - offset * 4; with count 1 that is three bytes and two
                // deltas.
                val last = count * 2 + 1
                var value = seed + 114
                var position = 4 - offset * 4
                val source = nameDeltas
                val bytes = ByteArray(last)
                var written: Int
                // As in decodeMethodName, a missing table folds the position into the start value,
                // and any count above 0 would fail at the source!! read.
                if (source == null) {
                    value += position++
                    written = 0
                } else {
                    written = 0
                }
                while (true) {
                    bytes[written] = value.toByte()
                    // The pre-increment stops the loop right after the byte at index last - 1, so
                    // no delta is read after the last byte.
                    if (++written == last) {
                        out[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    val delta = source!![position]
                    position++
                    value = delta + value
                }
            }

            /**
             * Called from the companion init; sets the delta table and the nameKey value whose low
             * bits seed decryptLongs' first lookup.
             */
            internal fun initNameBytes() {
                nameDeltas = byteArrayOf()
                nameKey = 185
            }
        }
    }
}
