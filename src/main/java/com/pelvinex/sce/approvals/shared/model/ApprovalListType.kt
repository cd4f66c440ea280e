/*
 * Enumerates approval list kinds, each carrying a numeric id.
 */
package com.pelvinex.sce.approvals.shared.model

enum class ApprovalListType (val id: Int) {

    All(0),
    Expense(1),
    SpendRequest(2),
    CreditLimitRequest(3),
    None(100);

    companion object {
        private val map = ApprovalListType.values().associateBy(ApprovalListType::id)
        /**
         * Returns null for an unmapped id such as 4; None is just id 100, not a fallback.
         */
        fun fromId (typeId: Int) = map[typeId]
    }
}
