/*
 * Hosts a Compose mileage form for cardholders inside an XML-inflated fragment. Starting details
 * arrive as a JSON argument, which Gson decodes in onCreate and hands to the view model. Picked
 * addresses come back as a fragment result under "address_request_key". The Compose callbacks open
 * an address search screen, report saves to the hosting activity, or send the back press through
 * the same unsaved-changes check that onBackPress uses.
 */
package com.pelvinex.sce.mileage.view.cardholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.interfaces.NativeResultListener
import com.pelvinex.sce.mileage.model.ChosenLocation
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.viewmodel.MileageCardholderViewModel

/**
 * Fragment displaying a mileage calculator form.
 */
class MileageCardholderFragment : Fragment() {
    /**
     * Resolved once, when the fragment is constructed, from the shared resolver.
     */
    private val logService: LogService = resolver.resolve(LogService::class)
    private val viewModel: MileageCardholderViewModel by viewModels {
        MileageCardholderViewModel.factory
    }

    companion object {
        private const val ARG_MILEAGE_DETAILS = "mileage_details"

        /**
         * Create an instance of the Mileage Calculator fragment for cardholders.
         *
         * @param mileageDetails A JSON string representing the [MileageDetails] object.
         * @return An instance of the [MileageCardholderFragment].
         */
        fun newInstance(mileageDetails: String) =
            MileageCardholderFragment().apply {
                // The details travel as a string in the arguments bundle, so they survive fragment
                // recreation and are parsed again in each onCreate.
                arguments = bundleOf(ARG_MILEAGE_DETAILS to mileageDetails)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the argument is missing or the JSON is malformed, the view model is left untouched
        // and keeps whatever it already holds.
        arguments?.getString(ARG_MILEAGE_DETAILS)?.let {
            val mileageDetails = try {
                Gson().fromJson(it, MileageDetails::class.java)
            } catch (e: JsonSyntaxException) {
                // Only syntax errors are caught, and they go to standard output, not to
                // logService.
                print(e)
                null
            }

            mileageDetails?.let { details -> viewModel.setMileageDetails(details) }
        }

        // The listener is tied to the lifecycle, so a result set while this fragment sits on the
        // back stack is delivered once it is started again. If "address_result" is missing, Gson
        // yields null, and that null is passed on to onUpdateAddress.
        setFragmentResultListener("address_request_key") { _, bundle ->
            val chosenLocation = Gson().fromJson(
                bundle.getString("address_result"),
                ChosenLocation::class.java,
            )
            viewModel.onUpdateAddress(chosenLocation)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.mileage_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        logService.TrackPage("Cardholder Mileage Calculator")

        this.view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            // Saving requires the host activity to implement NativeResultListener. After reporting
            // the save, the callback pops this screen off the back stack.
            MileageCardholderView(viewModel,
                onRouteListItemClick = { config ->
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(android.R.id.content, AddressSearchFragment.newInstance(
                            config.label, config.address, config.listNumber,
                        ))
                        .addToBackStack(null)
                        .commit()
                },
                onSaveClick = { updatedMileageDetails
                    ->
                    (activity as NativeResultListener).onResultFromNativeView("MileageDetailsUpdated", updatedMileageDetails)

                    requireActivity().supportFragmentManager.popBackStack()
                },
                onBackClick = { checkAndShowWarningDialogOrPopBackStack() })
        }
    }


    fun checkAndShowWarningDialogOrPopBackStack() {
        // On the first back press with unsaved edits, the flag goes from false to true and the
        // dialog shows. A second press finds the flag true and pops. A null flag also pops.
        if (viewModel.showWarningDialog.value == false && viewModel.mileageDetailsUpdated()){
            viewModel.showWarningDialog.value = true
        } else{
            requireActivity().supportFragmentManager.popBackStack()
        }

    }

    // Handles a back press by showing the unsaved-changes warning or popping the back stack
    fun onBackPress(){
        checkAndShowWarningDialogOrPopBackStack()
    }

}
