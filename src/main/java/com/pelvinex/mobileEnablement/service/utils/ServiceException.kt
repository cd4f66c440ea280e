package com.pelvinex.mobileEnablement.service.utils

/** A request to the card network's servers that did not succeed, with its HTTP status (0 when none came). */
class ServiceException(private val code: Int, message: String) : Exception(message) {
    fun errorCode(): Int = code
}
