/*
 * Holds a summary record and a details record for one credit limit approval in a single mutable
 * holder.
 */
package com.pelvinex.sce.approvals.creditlimitapprovaldetail.viewmodel

import com.pelvinex.sce.approvals.shared.model.ChcmApprovalDetails
import com.pelvinex.sce.approvals.shared.model.ChcmApprovalSummary

/**
 * Both properties are var and default to null, so an instance can be created empty and each part
 * assigned later, independently.
 */
data class CreditLimitApprovalDetailBodyViewModel (
        var creditLimitDetailInitialData: ChcmApprovalSummary? = null,
        var creditLimitDetailApproverData: ChcmApprovalDetails? = null
)
