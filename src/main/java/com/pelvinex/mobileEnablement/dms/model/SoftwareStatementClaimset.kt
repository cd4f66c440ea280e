package com.pelvinex.mobileEnablement.dms.model

/** The software statement a device sends about the SDK that speaks for it. */
data class SoftwareStatementClaimset(
    val softwareId: String,
    val softwareVersion: String,
    val tenancyContext: TenancyContext,
    val ueba: List<Ueba>?,
)

data class TenancyContext(val productCode: String, val clientId: String?, val appId: String)

/** A device-fingerprint session of one source. */
data class Ueba(val source: UebaSource, val sessionId: String)

enum class UebaSource { THREAT_METRIX }
