package com.pelvinex.sce.mileage.services

import com.pelvinex.sce.mileage.interfaces.DirectionRepository
import com.pelvinex.sce.mileage.interfaces.GetDirectionService

class GetDirectionServiceImpl(private val repository: DirectionRepository) : GetDirectionService {
    override suspend fun getDirection(request: GetDirectionRequest): GetDirectionResponse? {
        return try {
            val direction = repository.getDirection(request.legs, request.avoidHighways, request.avoidTolls)
            GetDirectionResponse(true, direction)
        } catch (e: Exception) {
            GetDirectionResponse(false, null)
        }
    }
}
