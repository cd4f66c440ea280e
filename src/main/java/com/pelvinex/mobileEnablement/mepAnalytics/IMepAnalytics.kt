package com.pelvinex.mobileEnablement.mepAnalytics

/** An analytics instance the gateway hands to an SDK component. */
interface IMepAnalytics
