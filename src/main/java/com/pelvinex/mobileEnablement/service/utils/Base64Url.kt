package com.pelvinex.mobileEnablement.service.utils

import java.util.Base64

/** The bytes in URL-safe Base64 without padding, as JOSE writes them. */
fun ByteArray.encodeToBase64Url(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(this)
