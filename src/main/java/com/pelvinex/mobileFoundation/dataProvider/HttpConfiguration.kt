package com.pelvinex.mobileFoundation.dataProvider

/** Settings of the HTTP clients the SDK makes. */
class HttpConfiguration(
    val connectTimeoutInSec: Long = 30L,
    val readTimeoutInSec: Long = 30L,
    val writeTimeoutInSec: Long = 30L
)
