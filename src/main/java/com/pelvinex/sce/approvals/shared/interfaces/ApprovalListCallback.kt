/*
 * Declares what an approval list screen asks of its host: open a detail page, remove the search
 * page, or refresh the burger menu count.
 */
package com.pelvinex.sce.approvals.shared.interfaces

import com.pelvinex.sce.approvals.shared.model.ApprovalListType

interface ApprovalListCallback {
    /**
     * The detail data is passed as a String alongside the list type it came from.
     */
    fun viewApprovalDetailPage(approvalListType: ApprovalListType, initialDetailData: String) {
        TODO("Not yet implemented")
    }

    fun removeSearchPage() {
        TODO("Not yet implemented")
    }

    fun updateBurgerMenuCount()
    {
        TODO("Not yet implemented")
    }
}
