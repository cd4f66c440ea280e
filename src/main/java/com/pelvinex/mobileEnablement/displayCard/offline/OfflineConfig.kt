package com.pelvinex.mobileEnablement.displayCard.offline

/** How long a cached response may answer a request while the device is offline. */
class OfflineConfig(val maxStaleSeconds: Int)
