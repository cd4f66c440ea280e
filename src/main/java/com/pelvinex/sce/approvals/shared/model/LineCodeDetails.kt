/*
 * Holds one line code record with its code, label, type, validity dates and flags.
 */
package com.pelvinex.sce.approvals.shared.model

import java.util.Date

/**
 * startDate, endDate, type, code and ccCodeRefId have no defaults, so every construction must pass
 * them.
 */
data class LineCodeDetails(
    var description: String = "",
    var type: Int?,
    var code: String?,
    var ccCodeRefId: Int?,
    var startDate: Date,
    var endDate: Date,
    var codeLabel: String = "",
    var isActive: Boolean = false,
    var isHidden: Boolean = false
)
