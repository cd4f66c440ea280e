/*
 * Lists three receipt attachment states, each with an integer id of -1, 0 or 1.
 */
package com.pelvinex.sce.approvals.shared.model

enum class ReceiptAttachmentStates(val id: Int) {
    NO(id = -1),
    NOT_AVAILABLE(0),
    YES(id = 1)
}
