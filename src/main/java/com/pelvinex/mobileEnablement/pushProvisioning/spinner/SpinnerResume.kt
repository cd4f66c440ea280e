package com.pelvinex.mobileEnablement.pushProvisioning.spinner

/** Resumes the waiting screen once the wallets have been fetched again. */
fun interface SpinnerResume {
    fun resume()
}
