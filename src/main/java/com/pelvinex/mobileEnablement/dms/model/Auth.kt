/*
 * Holds the authorization claim's scheme and parameters, set through a Builder whose unset fields
 * stay null. When serialised, they appear under the names scheme and params.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName

/**
 * The authorization claim of an authenticated message: its scheme and parameters.
 */
class Auth private constructor(
    @SerializedName("scheme") val scheme: String?,
    @SerializedName("params") val params: Params?
) {
    override fun toString(): String = "Auth(scheme=$scheme, params=$params)"

    class Builder {
        private var scheme: String? = null
        private var params: Params? = null

        fun setScheme(scheme: String): Builder {
            this.scheme = scheme
            return this
        }

        fun setParams(params: Params): Builder {
            this.params = params
            return this
        }

        /**
         * build may be called with nothing set, and then yields an Auth with both fields null.
         */
        fun build(): Auth = Auth(scheme, params)
    }
}
