package com.pelvinex.sce.approvals.shared

import com.pelvinex.sce.approvals.shared.interfaces.ApprovalListCallback
import com.pelvinex.sce.approvals.shared.model.ApprovalListType

/**
 * Declared open so that a subclass can override only the handlers it needs.
 */
open class MockApprovalListCallbackImpl : ApprovalListCallback {

    override fun viewApprovalDetailPage(approvalListType: ApprovalListType, initialDetailData: String) {
        TODO("Not yet implemented")
    }

    override fun removeSearchPage() {
        TODO("Not yet implemented")
    }

    override fun updateBurgerMenuCount() {
        TODO("Not yet implemented")
    }

}
