package com.pelvinex.sce.mobiledesignsystem.components.mdsoptionsdrawer

/**
 * A helper class to hold the data for an options drawer item.
 */
data class OptionItem(val value: Int, val text: String)
