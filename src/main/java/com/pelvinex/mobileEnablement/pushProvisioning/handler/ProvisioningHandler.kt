package com.pelvinex.mobileEnablement.pushProvisioning.handler

/** The handler the TLCM provisioning initializer registers, for the token-details requests that look it up. */
open class ProvisioningHandler
