package com.pelvinex.sce.approvals.spendrequestapprovallist.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Clears all semantics of the communication status details.
private object CommunicationStatusDetailsSemanticsLambda:(SemanticsPropertyReceiver) -> Unit {
  /**
   * Sets no semantics properties, so the receiver is left unchanged.
   */
  override fun invoke(it: SemanticsPropertyReceiver) {
  }
}
