package com.pelvinex.sce.virtualcard.shared.mock

import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback

/**
 * Default implementation of the [NameScreeningCallback] interface that does nothing.
 */
internal class NameScreeningCallbackImpl: NameScreeningCallback {

    /**
     * Called when name screening is successfully saved.
     */
    override fun onSaveNameScreeningSuccess() {
    }

    /**
     * Called when the UI is dismissed. No dismissal behavior by default.
     */
    override fun onDismissCompleted() {
    }
}
