/*
 * Shows the EULA screen inside a fragment by building a ComposeView that renders EulaView. Its
 * view model comes from the fragment's viewModels store through the factory. The view model is set
 * up in onCreateView with preview off and with a function that sends the activity back. The page
 * view is logged once the view exists. LogService is resolved from the shared resolver when the
 * fragment is constructed.
 */
package com.pelvinex.sce.support.eula

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.support.eula.view.EulaView
import com.pelvinex.sce.support.eula.viewmodel.EulaViewModel

class EulaFragment: Fragment() {

    private val viewModel: EulaViewModel by viewModels {
        EulaViewModel.factory
    }

    private val logService: LogService = resolver.resolve(LogService::class)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext()).apply {

            // No EulaCallback is passed here. The trailing function handles leaving the screen
            // through the back dispatcher. This runs on every onCreateView, so a recreated view
            // initialises the same kept view model again.
            viewModel.initialize(false, null) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            setContent {
                EulaView(viewModel)
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logService.TrackPage("Eula")
    }
}
