/*
 * A (String) -> Unit callback that ignores its argument and does nothing.
 */
package com.pelvinex.sce.approvals.spendrequestapprovallist.view

private object PreviewStringCallback2: (String) -> Unit {
  override fun invoke(it: String) {
  }
}
