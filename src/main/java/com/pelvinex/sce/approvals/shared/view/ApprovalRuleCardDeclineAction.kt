/*
 * Builds a no-argument handler that passes the view model's workflow rule and approval id to the
 * decline callback.
 */
package com.pelvinex.sce.approvals.shared.view

import com.pelvinex.sce.approvals.shared.viewmodel.ApprovalRuleCardViewModel

private fun approvalRuleCardDeclineAction(
    onDeclineCallback: (String, Int) -> Unit,
    vm: ApprovalRuleCardViewModel,
): () -> Unit = {
    onDeclineCallback(vm.workflowRule, vm.approvalId)
}
