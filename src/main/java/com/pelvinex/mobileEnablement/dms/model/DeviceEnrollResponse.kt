/*
 * Holds a device enrollment result, with Gson mapping each snake_case JSON key to a property
 * through @SerializedName.
 */
package com.pelvinex.mobileEnablement.dms.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With no no-argument constructor, Gson builds instances without running this constructor, so the
 * default nulls are not applied and a missing key leaves even a non-null property such as
 * subjectKeys null.
 */
data class DeviceEnrollResponse(
    @SerializedName("tenancy_id") val tenancyId: String,
    @SerializedName("product_code") val productCode: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("subject_id") val subjectId: String,
    @SerializedName("subject_alias") val subjectAlias: String,
    @SerializedName("subject_type") val subjectType: String? = null,
    @SerializedName("subject_entity") val subjectEntity: String,
    @SerializedName("subject_auth_names") val subjectAuthNames: List<SubjectAuthName>? = null,
    @SerializedName("subject_auth_tokens") val subjectAuthTokens: List<SubjectAuthToken>? = null,
    @SerializedName("subject_preferred_name") val subjectPreferredName: String,
    @SerializedName("subject_keys") val subjectKeys: List<SubjectKey>,
    @SerializedName("client_id") val clientId: String? = null
) : Serializable
