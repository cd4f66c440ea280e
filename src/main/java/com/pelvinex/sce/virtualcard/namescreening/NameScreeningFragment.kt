/*
 * Shows name screening as a dialog whose content is a Compose view driven by a view model. The
 * caller sets data and callback on the fragment before it is shown. onCreateView copies them into
 * the view model and wires its onDismiss to close the dialog and notify the callback, and
 * onViewCreated then logs the page view.
 */
package com.pelvinex.sce.virtualcard.namescreening

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.virtualcard.namescreening.view.NameScreeningView
import com.pelvinex.sce.virtualcard.namescreening.viewmodel.NameScreeningViewModel
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningData
import kotlin.jvm.JvmStatic

class NameScreeningFragment : DialogFragment() {

    lateinit var data: NameScreeningData

    lateinit var callback: NameScreeningCallback

    private val viewModel: NameScreeningViewModel by viewModels { NameScreeningViewModel.factory }
    private val logService = resolver.resolve(LogService::class)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), android.R.style.Animation_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model survives configuration changes, so its data and callback are reassigned
        // whenever this fragment holds them, and onDismiss each time the view is created.
        viewModel.apply {
            // The isInitialized checks avoid reading unset lateinit fields, which would throw, so
            // the view model keeps the values it already holds.
            if (this@NameScreeningFragment::data.isInitialized) data = this@NameScreeningFragment.data
            if (this@NameScreeningFragment::callback.isInitialized) callback = this@NameScreeningFragment.callback
            // Inside apply, callback resolves to the view model's property, not the fragment's, so
            // notification still works when the fragment's own field was never set.
            onDismiss = {
                dismiss()
                callback.onDismissCompleted()
            }
        }
        return ComposeView(requireContext()).apply {
            setContent { NameScreeningView(viewModel) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logService.TrackPage("Name Screening Dialog")
    }


    companion object {
        @JvmStatic
        val TAG: String = "NameScreeningDialog"

        /**
         * Takes no arguments; data and callback must be assigned afterwards, as the entry point
         * does.
         */
        fun newInstance() = NameScreeningFragment()
    }
}
