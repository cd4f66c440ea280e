/*
 * Lets the user search for an address and hands the chosen place back to the screen that opened
 * this one. newInstance stores a label, a starting text and a list number in the arguments.
 * onCreate then sets up the Places client and copies those values, along with the settings
 * service, into the view model before any UI exists. onViewCreated shows AddressSearchView in the
 * ComposeView. When its back action fires, the chosen location is serialized to JSON and posted as
 * a fragment result under REQUEST_KEY, and the fragment pops itself off the back stack.
 */
package com.pelvinex.sce.mileage.view.cardholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.libraries.places.api.Places
import com.google.gson.Gson
import com.pelvinex.sce.common.interfaces.AppSettingsService
import com.pelvinex.sce.common.interfaces.LogService
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.mileage.R
import com.pelvinex.sce.mileage.viewmodel.AddressSearchViewModel

class AddressSearchFragment : Fragment() {

    private val logService: LogService = resolver.resolve(LogService::class)

    private val appSettingsService: AppSettingsService = resolver.resolve(AppSettingsService::class)

    private val viewModel by viewModels<AddressSearchViewModel> {
        AddressSearchViewModel.factory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Places.initialize has to run before createClient; the resulting client is handed to the
        // view model for its searches.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        viewModel.placesClient = Places.createClient(requireContext())
        viewModel.appSettingsService = appSettingsService
        arguments?.let{
            it.getString(ARG_LABEL)?.let {
                viewModel.pageTitle.value = it
            }
            it.getString(ARG_VALUE)?.let {
                    // Puts the cursor at the end of the prefilled text, so typing appends. For
                    // example, "Main St" gives TextRange(7).
                    value-> viewModel.searchQuery.value = TextFieldValue(value, TextRange(value.length))
            }
            // getInt returns 0 when the key is absent.
            viewModel.listNumber = it.getInt(ARG_LIST_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.address_search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logService.TrackPage("Address search")

        this.view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            val shouldDismiss = remember { mutableStateOf(false) }

            // Once the back action sets the flag, this branch runs on recomposition in place of
            // drawing the search view.
            if(shouldDismiss.value)
            {
                // Set before the pop, so a listener for REQUEST_KEY on the activity's fragment
                // manager receives the JSON of chosenLocationState's current value under
                // ARG_ADDRESS_RESULT.
                requireActivity().supportFragmentManager.setFragmentResult(
                    REQUEST_KEY, bundleOf(ARG_ADDRESS_RESULT to Gson().toJson(viewModel.chosenLocationState.value))
                )
                requireActivity().supportFragmentManager.popBackStack()
            }
            else {
                AddressSearchView(viewModel = viewModel, onBackClick = { shouldDismiss.value = true })
            }
        }
    }

    companion object {
        private const val ARG_LABEL = "label"
        private const val ARG_VALUE = "value"
        private const val ARG_LIST_NUMBER = "listNumber"

        /**
         * Public so the caller can register for the result and read the JSON back out of the
         * result bundle.
         */
        const val REQUEST_KEY = "address_request_key"
        const val ARG_ADDRESS_RESULT = "address_result"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        fun newInstance(label: String, value: String, listNumber: Int) : AddressSearchFragment {
            val fragment = AddressSearchFragment()

            fragment.arguments = bundleOf(ARG_LABEL to label, ARG_VALUE to value, ARG_LIST_NUMBER to listNumber)

            return fragment
        }
    }
}
