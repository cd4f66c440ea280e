package com.pelvinex.sce.virtualcard.shared.interfaces

/**
 * A callback interface for handling events during the name screening process.
 *
 * Implementations of this interface are responsible for responding to key UI or flow-related
 * events triggered through the name screening service.
 */
interface NameScreeningCallback {

    /**
     * Called when the name screening process has been successfully completed.
     *
     * This is typically invoked after user data has been submitted and the backend
     * has successfully processed the name screening requirements.
     */
    fun onSaveNameScreeningSuccess()

    /**
     * Called when the name screening UI is dismissed without completing a successful save.
     *
     * This may occur if the user cancels the flow or navigates away before submitting
     * the screening details.
     */
    fun onDismissCompleted() {}
}
