package com.pelvinex.sce.mileage.services

import com.pelvinex.sce.mileage.model.Direction

/** A class to wrap the retrieval of a direction */
data class GetDirectionResponse(val isSuccessful: Boolean, val direction: Direction?)
