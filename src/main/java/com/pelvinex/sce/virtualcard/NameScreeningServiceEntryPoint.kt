package com.pelvinex.sce.virtualcard

import com.google.gson.Gson
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningService
import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.RequestSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NameScreeningServiceEntryPoint {

    companion object {
        /**
         * Fetches the name screening details and passes them to [onResult].
         *
         * @param id The id to fetch the name screening details for
         * @param source The source of the request
         * @param onResult Receives the result, with the details serialized as JSON
         */
        fun getNameScreening(
            id: String,
            source: RequestSource,
            onResult: ((nameScreening: GetNameScreeningData) -> Void),
        ) {
            val nameScreeningService = resolver.resolve(NameScreeningService::class)
            // The result callback runs on the main thread; only the service call is moved to the
            // IO dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                val response = withContext(Dispatchers.IO) { nameScreeningService.getNameScreeningDetails(id, source) }
                // The details reach the caller as a JSON string, the same form createNameScreening
                // accepts. Gson writes a null detailsResponse as the text "null".
                val detailsResponseJson = Gson().toJson(response.detailsResponse)
                onResult.invoke(GetNameScreeningData(response.isSuccessful, detailsResponseJson))
            }
        }
    }
}
