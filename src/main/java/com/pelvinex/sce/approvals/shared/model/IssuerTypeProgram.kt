/*
 * Issuer program kinds, each mapped by Gson to a numeric string code.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

enum class IssuerTypeProgram {
    /**
     * Gson writes and reads the quoted code instead of the constant name, and a code matching no
     * constant deserializes to null.
     */
    @SerializedName("100")
    CARD_PROGRAM,
    @SerializedName("110")
    CASH_PROGRAM,
    @SerializedName("200")
    REQUISITION_PROGRAM,
    @SerializedName("300")
    PHONE_PROGRAM,
    @SerializedName("400")
    EBPP_PROGRAM,
    @SerializedName("500")
    VOUCHER_MANAGEMENT,
    @SerializedName("600")
    PAYABLES
}
