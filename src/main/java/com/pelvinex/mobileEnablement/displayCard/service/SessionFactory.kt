package com.pelvinex.mobileEnablement.displayCard.service

import com.pelvinex.mobileEnablement.displayCard.config.ConfigProvider

object SessionFactory {
    /** A crypto client set up by the host: its configuration and the credentials it already has. */
    class CryptoClientConfig(
        private val configuration: ConfigProvider.Configuration,
        private val credentials: ConfigProvider.Credentials,
    ) {
        fun configuration(): ConfigProvider.Configuration = configuration
        fun credentials(): ConfigProvider.Credentials = credentials
    }
}
