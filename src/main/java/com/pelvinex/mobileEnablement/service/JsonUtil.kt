package com.pelvinex.mobileEnablement.service

import com.google.gson.Gson

/** Converts objects to JSON text. */
object JsonUtil {
    private val gson = Gson()

    fun convertObjectToJson(value: Any): String = gson.toJson(value)
}
