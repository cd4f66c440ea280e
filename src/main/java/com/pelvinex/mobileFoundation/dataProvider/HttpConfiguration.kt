package com.pelvinex.mobileFoundation.dataProvider

/** How the SDK's HTTP clients connect. */
class HttpConfiguration(val connectTimeoutInSec: Long = 30, val readTimeoutInSec: Long = 30)
