package com.pelvinex.sce.mileage.viewmodel

/** One row of the route options list: the option's name and its shown value. */
data class RouteOptionViewModel(
    val name: String,
    val value: String
)
