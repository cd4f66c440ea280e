package com.pelvinex.mobileEnablement.service

/** The servers of the environment the SDK runs against. */
class EnvironmentConfiguration(val baseUrl: String)
