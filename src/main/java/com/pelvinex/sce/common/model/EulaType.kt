package com.pelvinex.sce.common.model

/**
 * Represents current EULA settings and what acceptance type is required
 */
enum class EulaType {
    NONE,
    PAGE,
    LINK,
    /**
     * Requires both page and link acceptance rather than just one.
     */
    PAGE_AND_LINK
}
