/*
 * Holds a mutable transaction reference, approval id and message list; only the messages must be
 * supplied, the other two have defaults.
 */
package com.pelvinex.sce.approvals.shared.model

data class CommunicationHistory (
    var transactionRef: String = "",
    var approvalId: Int = 0,
    var messages:List<CommunicationHistoryMessage>
)
