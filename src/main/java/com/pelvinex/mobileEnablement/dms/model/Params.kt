/*
 * Holds one set of named parameters, of the authorization or the query-string type, collected by a
 * Builder and fixed once built.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName

/**
 * Name-value parameters of an authenticated message: the authorization's or the request's query string.
 */
class Params private constructor(
    @SerializedName("type") val type: Type,
    @SerializedName("include") val includeType: IncludeType,
    @SerializedName("values") val values: Map<String, String>
) {
    enum class Type { AUTH, QUERY_STRING }

    enum class IncludeType { NAME_VALUE }

    override fun toString(): String = "Params(type=$type, include=$includeType, values=$values)"

    class Builder(private val type: Type, private val includeType: IncludeType) {
        /**
         * The linked map keeps insertion order; putting an existing key again replaces its value
         * but keeps its first position.
         */
        private val values = linkedMapOf<String, String>()

        fun putKeyAndValue(key: String, value: String): Builder {
            values[key] = value
            return this
        }

        /**
         * toMap copies the values, so later puts on the builder do not reach a Params already
         * built.
         */
        fun build(): Params = Params(type, includeType, values.toMap())
    }
}
