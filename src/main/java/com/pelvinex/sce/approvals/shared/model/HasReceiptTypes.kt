/*
 * Three-valued receipt status that allows NotAvailable besides plain Yes and No.
 */
package com.pelvinex.sce.approvals.shared.model

enum class HasReceiptTypes {
    No,
    NotAvailable,
    Yes
}
