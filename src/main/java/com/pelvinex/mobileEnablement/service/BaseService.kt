package com.pelvinex.mobileEnablement.service

import com.pelvinex.mobileFoundation.dataProvider.Headers

/** A client of the card network's servers: its environment and the headers every request carries. */
interface BaseService {
    val environmentConfig: EnvironmentConfiguration
    val defaultHeaders: Headers
}
