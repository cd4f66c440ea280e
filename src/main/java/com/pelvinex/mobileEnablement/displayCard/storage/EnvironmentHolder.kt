package com.pelvinex.mobileEnablement.displayCard.storage

import android.content.Context

/** Finds the SDK's stored session ([ApiClient]) for a context. */
fun interface ApiClientSource {
    fun resolve(context: Context): ApiClient
}

/** Holds where the SDK's stored session is found; the host sets [environment]. Without one, no token is sent. */
object EnvironmentHolder {
    @JvmStatic
    var environment: ApiClientSource = ApiClientSource { object : ApiClient {} }
}
