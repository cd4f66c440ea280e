package com.pelvinex.mobileEnablement.displayCard.model

import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.environment.AnalyticsEnvironment
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** What the analytics engine runs with: its servers, its HTTP settings and its analytics settings. */
class RuntimeContext(
    val environmentConfiguration: AnalyticsEnvironment,
    val httpConfiguration: HttpConfiguration,
    val configuration: MepAnalyticsConfiguration
)
