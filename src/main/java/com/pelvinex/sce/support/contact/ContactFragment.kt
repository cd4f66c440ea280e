/*
 * Shows the Compose contact screen inside a fragment, wiring its view model to activity-based
 * navigation before rendering.
 */
package com.pelvinex.sce.support.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import com.pelvinex.sce.support.contact.view.ContactView
import com.pelvinex.sce.support.contact.viewmodel.ContactViewModel

class ContactFragment : Fragment() {

    /**
     * Created through the factory and kept across configuration changes within this fragment.
     */
    private val viewModel by viewModels<ContactViewModel> {
        ContactViewModel.factory
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {

            // Runs on each view creation, giving the model a fresh callback; the cast fails unless
            // the host is a FragmentActivity.
            viewModel.initialize(
                ContactCallbackImpl(context as FragmentActivity)
            )

            setContent {
                ContactView(viewModel)
            }
        }
    }
}
