/*
 * Lists request payment types, serialized as the string codes "-1" to "2", each with display text.
 */
package com.pelvinex.sce.approvals.shared.model

import com.google.gson.annotations.SerializedName

enum class RequestPaymentType {
    @SerializedName("-1")
    None,
    @SerializedName("0")
    DynamicFundingCard,
    @SerializedName("1")
    SingleUseVirtualCard,
    @SerializedName("2")
    MultiUseVirtualCard;

    /**
     * The when covers every constant, so adding a new constant won't compile until it gets a
     * description here.
     */
    val description: String
        get() = when (this) {
            None -> "None"
            DynamicFundingCard -> "Dynamic funding"
            SingleUseVirtualCard -> "Single-use virtual card"
            MultiUseVirtualCard -> "Multi-use virtual card"
        }
}
