package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName

/**
 * The confirmation claim of an authenticated message: the app instance it comes from and the token it carries,
 * with a hint of the token's kind (access or refresh).
 */
class ConfirmationClaim private constructor(
    @SerializedName("app_instance_id") val appInstanceId: String,
    @SerializedName("token_type_hint") val tokenTypeHint: String,
    @SerializedName("token") val token: String?
) {
    enum class TokenTypeHint { A, R }

    class Builder(
        private val appInstanceId: String,
        private val tokenTypeHint: String,
        private val token: String?
    ) {
        fun build(): ConfirmationClaim = ConfirmationClaim(appInstanceId, tokenTypeHint, token)
    }
}
