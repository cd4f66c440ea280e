/*
 * Shows the device security alert as a Compose screen inside a fragment. onCreateView resolves a
 * DeviceSecurityViewModel, seeds it with the UnsecureDevice state and hands it to
 * DeviceSecurityView inside a new ComposeView.
 */
package com.pelvinex.sce.support.devicesecurity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.support.devicesecurity.view.DeviceSecurityView
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel
import com.pelvinex.sce.support.shared.model.DeviceSecurityState

class DeviceSecurityFragment : Fragment() {

    private lateinit var viewModel: DeviceSecurityViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext())
        // The view model is resolved and initialized before setContent, so the composable receives
        // an instance that already holds its state.
        viewModel = resolver.resolve(DeviceSecurityViewModel::class)
        // The state is hard-coded rather than read from arguments, so this fragment only presents
        // the unsecure-device case.
        viewModel.initialize(DeviceSecurityState.UnsecureDevice)
        composeView.setContent {
            DeviceSecurityView(viewModel)
        }

        return composeView
    }
}
