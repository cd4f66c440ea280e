package com.pelvinex.mobileEnablement.validatePayloadService.model

/** Asks the service to validate a card's encrypted payload. */
class ValidatePayloadRequest(val payloadType: String, val encPayload: String)

class SupportedFeature(val code: String)

class SupportedProperty(val propertyTypeName: String?, val propertyTypeValue: String?)

class PaymentInstrument(val cardBrand: String, val last4: String)

/** The validated card: its brand and last digits, and what the wallets may do with it. */
class ValidatePayloadData(
    val confirmation: String,
    val paymentInstrument: PaymentInstrument,
    val supportedFeatures: List<SupportedFeature>,
    val supportedProperties: List<SupportedProperty>
)
