package com.pelvinex.sce.approvals.shared.view

/** Where an item sits within its list */
enum class ItemType {
    FIRST,
    MIDDLE,
    LAST,
    /**
     * The list's only item, which is both first and last.
     */
    SINGLE
}
