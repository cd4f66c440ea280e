/*
 * Suspending request/response contract for directions whose result is nullable, so callers must
 * handle a null response.
 */
package com.pelvinex.sce.mileage.interfaces

import com.pelvinex.sce.mileage.services.GetDirectionRequest
import com.pelvinex.sce.mileage.services.GetDirectionResponse

interface GetDirectionService {
    suspend fun getDirection(request: GetDirectionRequest):GetDirectionResponse?
}
