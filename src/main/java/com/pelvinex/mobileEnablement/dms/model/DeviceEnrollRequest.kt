/*
 * Gson-annotated data classes model the JSON body of a device enrollment request: the top-level
 * request nests lists of auth names, auth tokens, subject keys and service provider keys, each
 * holding key or process records. Its companion object builds two string constants at class load
 * by passing each through decode. decode prepares a char array with CharCipher, then rewrites each
 * char with one method and updates the cipher state with another. Both methods are found by
 * reflection through PayloadLoader and cached in PayloadLoader.methodCache under fixed integer
 * ids, so each lookup happens once per process.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.displayCard.cipher.CharCipher
import com.pelvinex.mobileEnablement.displayCard.reflect.PayloadLoader
import java.io.Serializable
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * The Kotlin property manufacturerModel is written under the JSON key subject_preferred_name, so
 * the property name and the key differ. Nullable fields default to null and may be left out when
 * constructing, while productCode, subjectAlias, subjectEntity, manufacturerModel and subjectKeys
 * must always be given.
 */
data class DeviceEnrollRequest (
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("app_id")
    val appId: String? = null,
    @SerializedName("subject_alias")
    val subjectAlias: String,
    @SerializedName("subject_type")
    val subjectType: String? = null,
    @SerializedName("subject_entity")
    val subjectEntity: String,
    @SerializedName("subject_auth_names")
    val subjectAuthNames: List<SubjectAuthName>? = null,
    @SerializedName("subject_auth_tokens")
    val subjectAuthTokens: List<SubjectAuthToken>? = null,
    @SerializedName("subject_preferred_name")
    val manufacturerModel: String,
    @SerializedName("subject_keys")
    val subjectKeys: List<SubjectKey>,
    @SerializedName("service_provider_keys")
    val serviceProviderKeys: List<ServiceProviderKeys>? = null,
    @SerializedName("client_id")
    val clientId: String? = null
): Serializable {
    companion object {
        private const val STRING_KEY = 657392967072702711L
        private val METHOD_NAME_TABLE: ByteArray? = byteArrayOf()
        /**
         * Both reflective lookups derive their method name from this seed: 166 ushr 2 gives 41 and
         * 166 and 0x7f gives 38, so the two lookups get different seeds.
         */
        private const val METHOD_NAME_SEED = 166

        /**
         * This is computed once when the class loads, with an offset derived from
         * ViewConfiguration.getMaximumFlingVelocity() shifted right by 16. intern() returns the
         * pooled instance of the result.
         */
        @JvmField
        val SUBJECT_ENTITY_APP_INSTANCE: String =
            decode("", 1 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()
        /**
         * This takes the same decode path as the constant above, with the offset derived from a
         * TextUtils.indexOf call.
         */
        @JvmField
        val PRODUCT_CODE_DPS: String = decode("", TextUtils.indexOf("", "", 0) + 1).intern()

        // Decodes an obfuscated string constant, resolving the transform steps reflectively.
        private fun decode(encrypted: String?, offset: Int): String {
            // When encrypted is null, input is null and is handed to prepare unchanged.
            val input = encrypted?.toCharArray()
            val state = CharCipher()
            // prepare receives STRING_KEY xored with a fixed 64-bit mask, while the per-char call
            // below receives STRING_KEY unmixed.
            val chars = CharCipher.prepare(STRING_KEY xor 0xf5cd30080ba53f56uL.toLong(), input, offset)
            state.index = 4
            while (state.index < chars.size) {
                state.previous = state.index - 4
                val position = state.index
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val previous = state.previous.toLong()
                val key = STRING_KEY
                // The first reflective method takes three longs: the xored char, index - 4 and the
                // key. It returns the Char that replaces chars[position].
                val shifted = try {
                    var method = PayloadLoader.methodCache[-1198817668]
                    if (method == null) {
                        val cls = PayloadLoader.loadClass(
                            46 - View.MeasureSpec.getSize(0),
                            (AndroidCharacter.getMirror('0').code + 46864).toChar(),
                            1091 - Color.blue(0)
                        ) as Class<*>
                        val name = methodName((METHOD_NAME_SEED ushr 2).toByte().toShort(), 0, 0)
                        method = cls.getMethod(
                            name,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        PayloadLoader.methodCache[-1198817668] = method
                    }
                    (method as Method).invoke(null, mixed, previous, key) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target. Rethrowing cause, when
                    // there is one, surfaces the target's own exception; otherwise the caught
                    // throwable is rethrown unchanged.
                    throw e.cause ?: e
                }
                chars[position] = shifted
                // Nothing else in this loop changes state.index, so the loop ends only if this
                // second method, given state as both arguments, advances the index.
                try {
                    var method = PayloadLoader.methodCache[-770973913]
                    if (method == null) {
                        // Only the sign of the zoom timeout is used, so this term is -1, 0 or 1.
                        val timeout = ViewConfiguration.getZoomControlsTimeout()
                        val cls = PayloadLoader.loadClass(
                            timeout.sign + 53,
                            (6094 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            335 - Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>
                        val name = methodName((METHOD_NAME_SEED and 0x7f).toByte().toShort(), 0, 0)
                        method = cls.getMethod(name, Any::class.java, Any::class.java)
                        PayloadLoader.methodCache[-770973913] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result holds chars.size - 4 chars, starting right after the four-char header.
            return String(chars, 4, chars.size - 4)
        }

        // Builds a reflective method name from the seed table.
        private fun methodName(seed: Short, start: Int, length: Short): String {
            var value = 106 - seed
            val last = length * 3
            var cursor = 3 - start * 2
            val table = METHOD_NAME_TABLE
            val out = ByteArray(last + 1)
            var pos = -1
            if (table == null) {
                value = -cursor + last
                pos = -1
            }
            while (true) {
                pos++
                out[pos] = value.toByte()
                if (pos == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                cursor++
                value = -table!![cursor] + value
            }
        }
    }
}

/**
 * Pairs one named subject identity, an entity and a value, with the keys that authenticate it.
 */
data class SubjectAuthName (
    @SerializedName("subject_name_entity") val subjectNameEntity: String,
    @SerializedName("subject_name_value") val subjectNameValue: String,
    @SerializedName("subject_name_auth_keys") val subjectNameAuthKeys: List<SubjectNameAuthKey>
)

/**
 * This has the same fields and JSON keys as SubjectTokenAuthKey but is a separate type, so a
 * change to one is not reflected in the other.
 */
data class SubjectNameAuthKey (
    @SerializedName("public_key") val publicKey: String,
    @SerializedName("public_key_format") val publicKeyFormat: String,
    @SerializedName("private_key_storage_mechanism") val privateKeyStorageMechanism: String,
    @SerializedName("private_key_storage_technology") val privateKeyStorageTechnology: String,
    @SerializedName("public_key_algorithm") val publicKeyAlgorithm: String,
    @SerializedName("process_list") val processList: List<String>,
    @SerializedName("subject_signature") val subjectSignature: String
)


/**
 * Carries one token of the given type together with the keys that authenticate it.
 */
data class SubjectAuthToken (
    @SerializedName("subject_token_entity") val subjectTokenEntity: String,
    @SerializedName("subject_token_type") val subjectTokenType: String,
    @SerializedName("subject_token_value") val subjectTokenValue: String,
    @SerializedName("subject_token_auth_keys") val subjectTokenAuthKeys: List<SubjectTokenAuthKey>
)

data class SubjectTokenAuthKey (
    @SerializedName("public_key") val publicKey: String,
    @SerializedName("public_key_format") val publicKeyFormat: String,
    @SerializedName("private_key_storage_mechanism") val privateKeyStorageMechanism: String,
    @SerializedName("private_key_storage_technology") val privateKeyStorageTechnology: String,
    @SerializedName("public_key_algorithm") val publicKeyAlgorithm: String,
    @SerializedName("process_list") val processList: List<String>,
    @SerializedName("subject_signature") val subjectSignature: String
)
/**
 * Groups the processes for a single key, identified by product code, key type and key number.
 * ServiceProviderKeys uses the same three identifiers.
 */
data class SubjectKey (
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("key_type")
    val keyType: String,
    @SerializedName("key_number")
    val keyNumber: String,
    @SerializedName("subject_processes")
    val subjectProcesses: List<SubjectProcess>
)

/**
 * encodingFormat and privateKeyStorageTechnology are the only optional fields here.
 * processGenerationSupported is a non-null Boolean and must always be set.
 */
data class SubjectProcess (
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("public_key_format")
    val publicKeyFormat: String,
    @SerializedName("cryptogram_format")
    val cryptogramFormat: String,
    @SerializedName("encoding_format")
    val encodingFormat: String? = null,
    @SerializedName("private_key_storage_mechanism")
    val privateKeyStorageMechanism: String,
    @SerializedName("private_key_storage_technology")
    val privateKeyStorageTechnology: String? = null,
    @SerializedName("process_list")
    val processList: List<String>,
    @SerializedName("process_generation_supported")
    val processGenerationSupported: Boolean,
    @SerializedName("subject_signature")
    val subjectSignature: String
)
data class ServiceProviderKeys (
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("key_type")
    val keyType: String,
    @SerializedName("key_number")
    val keyNumber: String,
    @SerializedName("service_provider_processes")
    val serviceProviderProcesses: List<ServiceProviderProcess>
)

/**
 * Carries the private key in encrypted form along with its metadata and the matching public key.
 * privateKeyStorageTechnology is the only nullable field.
 */
data class ServiceProviderProcess (
    @SerializedName("encrypted_private_key")
    val encryptedPrivateKey: String,
    @SerializedName("private_key_format")
    val privateKeyFormat: String,
    @SerializedName("private_key_algorithm")
    val privateKeyAlgorithm: String,
    @SerializedName("public_key")
    val publicKey: String,
    @SerializedName("encrypted_private_key_metadata")
    val encryptedPrivateKeyMetadata: String,
    @SerializedName("private_key_storage_technology")
    val privateKeyStorageTechnology: String? = null,
    @SerializedName("private_key_storage_mechanism")
    val privateKeyStorageMechanism: String,
    @SerializedName("process_list")
    val processList: List<String>
)
