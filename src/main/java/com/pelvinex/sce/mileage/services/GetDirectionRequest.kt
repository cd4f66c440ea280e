package com.pelvinex.sce.mileage.services

import com.pelvinex.sce.mileage.model.Leg

/** The legs to route through, in order, and the route options. */
data class GetDirectionRequest(val legs: List<Leg>, val avoidHighways: Boolean, val avoidTolls: Boolean)
