package com.pelvinex.mobileEnablement.dms.security

/** The key state of a device whose keys are kept in secure hardware. */
object SecureKeyResult
