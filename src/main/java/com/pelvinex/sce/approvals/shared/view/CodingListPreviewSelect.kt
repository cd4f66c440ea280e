/*
 * Declares a private LinkedSpendWizard callback that does nothing when invoked.
 */
package com.pelvinex.sce.approvals.shared.view

import com.pelvinex.sce.approvals.shared.model.LinkedSpendWizard

private val CodingListPreviewSelect: (LinkedSpendWizard) -> Unit = {

}
