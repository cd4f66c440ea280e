/*
 * Turns contact-screen callbacks into fragment navigation to the EULA screen.
 */
package com.pelvinex.sce.support.contact

import androidx.fragment.app.FragmentActivity

import com.pelvinex.sce.support.eula.EulaFragment
import com.pelvinex.sce.support.shared.interfaces.ContactCallback

class ContactCallbackImpl(private val context: FragmentActivity) : ContactCallback {
    /**
     * Replacing android.R.id.content swaps out the current screen, and the back-stack entry lets
     * Back return to it.
     */
    override fun navigateToEulaPage() {
        // Navigate to Eula fragment
        context.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, EulaFragment())
            .addToBackStack(null)
            .commit()
    }
}
