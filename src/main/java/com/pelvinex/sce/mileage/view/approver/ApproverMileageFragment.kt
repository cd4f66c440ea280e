/*
 * Shows an approver's mileage route screen. newInstance puts a JSON string of MileageDetails into
 * the arguments, onCreate parses it into the view model, and onViewCreated fills the layout's
 * ComposeView with ApproverMileageView. The details must reach the view model before the
 * LaunchedEffect in the composition calls fetchRouteInfo, and the onCreate-then-onViewCreated
 * order provides that. A click in the view flips a remembered flag, and the recomposition that
 * follows pops this fragment off the activity's back stack.
 */
package com.pelvinex.sce.mileage.view.approver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.model.MileageDetails
import com.pelvinex.sce.mileage.viewmodel.MileageApproverViewModel

class ApproverMileageFragment : Fragment() {

    /**
     * Scoped to this fragment, so the parsed details survive configuration changes; factory
     * supplies how the view model is built.
     */
    private val viewModel by viewModels<MileageApproverViewModel> {
        MileageApproverViewModel.factory
    }

    private val logService: LogService = resolver.resolve(LogService::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key skip parsing, and a JsonSyntaxException is caught, so
        // in both cases the screen still opens.
        arguments?.getString(ARG_MILEAGE_DETAILS)?.let {
            try {
                viewModel.setMileageDetails(Gson().fromJson(it, MileageDetails::class.java))
            }
            catch (t : JsonSyntaxException)
            {
                print(t)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mileage_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logService.TrackPage("Approver Mileage Map")

        this.view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {

            // Remembered across recompositions; setting it from onClick causes the recomposition
            // that leaves the screen.
            val shouldDismiss = remember { mutableStateOf(false) }

            if(shouldDismiss.value)
            {
                requireActivity().supportFragmentManager.popBackStack()
            }
            else {
                ApproverMileageView(viewModel = viewModel, onClick = { shouldDismiss.value = true })

                // Keyed on Unit, so the route is fetched once when this branch enters composition
                // rather than on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.fetchRouteInfo()
                }
            }
        }
    }

    companion object {
        private const val ARG_MILEAGE_DETAILS = "mileage_details"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(mileageDetails: String) : ApproverMileageFragment {
            val fragment = ApproverMileageFragment()

            // The details travel as a string in the arguments bundle, so they are restored with
            // the fragment and parsed again in onCreate.
            fragment.arguments = bundleOf(ARG_MILEAGE_DETAILS to mileageDetails)

            return fragment
        }
    }
}
