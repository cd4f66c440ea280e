package com.pelvinex.sce.approvals.shared.model

/**
 * Screens with status to filter requests
 */
enum class TransactionType(val id: Int) {
    Todo(0),
    Pending(1),
    Completed(2);
    companion object {
        private val map = values().associateBy(TransactionType::id)
        /**
         * Returns null for an id with no matching entry, such as 3.
         */
        fun fromId(typeId: Int) = map[typeId]
    }
}
