package com.pelvinex.sce.mobiledesignsystem.components.mdsicon

/**
 * Enum classes for different MdsIcon styles to show how big the icon should be and if it should
 * have a background circle
 */
enum class MdsIconStyle (
    val hasCircle: Boolean,
    // Circle size and icon size in dp
    val dimensions: Pair<Int, Int>
) {
    /**
     * The circle diameter is twice the icon size, leaving equal padding around it.
     */
    LIST(true, Pair(32, 16)),
    TITLE(true, Pair(40, 20)),
    ADDITIONAL_INFO(false, Pair(0, 16))
}
