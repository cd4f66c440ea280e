package com.pelvinex.mobileEnablement.dms.model

/** A response body holding an encrypted payload. */
class BaseEncDataModel(val encryptedData: String)

/** A request body holding a payload encrypted for the identity service. */
class BaseEncARMDataModel(val encData: String)

/** The access token a device gets and how long it lasts (seconds). */
class DeviceAuthenticationDetails(val accessToken: String, val expiresIn: Long)
