package com.pelvinex.mobileEnablement.displayCard.analytics

import com.pelvinex.mobileEnablement.mepAnalytics.IMepAnalytics

/** The analytics instance of one SDK component. */
class ComponentAnalytics(val componentId: String?) : IMepAnalytics
