/*
 * Builds the claim set of an authenticated message and turns it into JSON with Gson. A Builder
 * collects each claim through chained setters, and build copies them into the read-only
 * AMClaimSet. toString then serialises it under the short claim names that the SerializedName
 * annotations give, such as aud, cnf, iat and exp.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The claims an authenticated message signs; [toString] gives them as JSON, the signed payload.
 */
class AMClaimSet private constructor(builder: Builder) {
    @SerializedName("aud") val aud: Array<String>? = builder.aud
    @SerializedName("cnf") val confirmationClaim: ConfirmationClaim? = builder.confirmationClaim
    @SerializedName("authorization") val authorization: Auth? = builder.authorization
    @SerializedName("query") val queryParamList: Params? = builder.queryParamList
    @SerializedName("body") val body: String? = builder.body
    @SerializedName("body_hash") val bodyHash: String? = builder.bodyHash
    /**
     * The method and path lists are copied at build time, so adding to the builder later does not
     * change a claim set already built.
     */
    @SerializedName("method") val methods: List<String> = builder.methods.toList()
    @SerializedName("path") val paths: List<String> = builder.paths.toList()
    @SerializedName("iss") val iss: String? = builder.iss
    @SerializedName("iss_knd") val issKnd: String? = builder.issKnd
    @SerializedName("sub") val sub: String? = builder.sub
    @SerializedName("iat") val issuedAt: Long? = builder.issuedAt
    @SerializedName("exp") val expiry: Long? = builder.expiry
    @SerializedName("nbf") val nbf: String? = builder.nbf
    @SerializedName("jti") val jti: String? = builder.jti

    /**
     * Makes a new Gson on each call. Gson leaves out null fields by default, so unset claims are
     * absent from the JSON, while empty method and path lists are written as [].
     */
    override fun toString(): String = Gson().toJson(this)

    class Builder {
        internal var aud: Array<String>? = null
        internal var confirmationClaim: ConfirmationClaim? = null
        internal var authorization: Auth? = null
        internal var queryParamList: Params? = null
        internal var body: String? = null
        internal var bodyHash: String? = null
        internal val methods = mutableListOf<String>()
        internal val paths = mutableListOf<String>()
        internal var iss: String? = null
        internal var issKnd: String? = null
        internal var sub: String? = null
        internal var issuedAt: Long? = null
        internal var expiry: Long? = null
        internal var nbf: String? = null
        internal var jti: String? = null

        // Each setter returns the builder through apply, so calls chain; calling a setter twice
        // keeps the last value.
        fun setAud(aud: Array<String>) = apply { this.aud = aud }
        fun setConfirmationClaim(claim: ConfirmationClaim) = apply { confirmationClaim = claim }
        fun setAuthorization(authorization: Auth) = apply { this.authorization = authorization }
        fun setQueryParamList(params: Params) = apply { queryParamList = params }
        fun setBody(body: String) = apply { this.body = body }
        fun setBodyHash(bodyHash: String) = apply { this.bodyHash = bodyHash }
        // addMethod and addPath append, so repeated calls build lists in call order. For example,
        // addMethod("GET").addMethod("POST") gives ["GET","POST"].
        fun addMethod(method: String) = apply { methods.add(method) }
        fun addPath(path: String) = apply { paths.add(path) }
        fun setIss(iss: String) = apply { this.iss = iss }
        fun setIssKnd(issKnd: String) = apply { this.issKnd = issKnd }
        fun setSub(sub: String) = apply { this.sub = sub }
        fun setIssuedAt(issuedAt: Long) = apply { this.issuedAt = issuedAt }
        fun setExpiry(expiry: Long) = apply { this.expiry = expiry }
        fun setNbf(nbf: String) = apply { this.nbf = nbf }
        fun setJti(jti: String) = apply { this.jti = jti }
        fun build(): AMClaimSet = AMClaimSet(this)
    }
}
