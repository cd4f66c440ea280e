/*
 * Hosts a Compose image carousel inside an inflated layout. It passes image ids and a starting
 * index from the fragment arguments to a view model, which then supplies the URLs and the selected
 * index shown. The first carousel callback opens the download URL for the value it receives in
 * another app through an ACTION_VIEW intent. The second callback sets a remembered flag, after
 * which composition pops the back stack instead of drawing the carousel.
 */
package com.pelvinex.sce.approvals.shared.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.pelvinex.sce.approvals.R
import com.pelvinex.sce.approvals.shared.viewmodel.ImageCarouselViewModel
import com.pelvinex.sce.common.interfaces.resolver

/**
 * A [Fragment] that displays images in a carousel view
 */
class ImageCarouselFragment : Fragment() {
    /**
     * Resolved by class when the fragment object is constructed, before any view exists.
     */
    val viewModel: ImageCarouselViewModel = resolver.resolve(ImageCarouselViewModel::class)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.image_carousel_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view?.findViewById<ComposeView>(R.id.compose_view)?.setContent {
            // remember keeps the flag across recompositions, and setting it causes the content to
            // recompose.
            val goBack = remember { mutableStateOf(false) }
            if (goBack.value) {
                requireActivity().supportFragmentManager.popBackStack()
            } else {
                arguments?.let {
                    val imageIds = ArrayList<Int>(0)
                    it.getIntegerArrayList("imageIds")?.let { images -> imageIds.addAll(images) }
                    // getInt returns 0 when the key is missing, so the carousel then starts at
                    // index 0.
                    val selectedImage = it.getInt("selectedImageIndex")
                    viewModel.initialize(imageIds, selectedImage)
                }

                ImageCarouselView(
                    viewModel.imageUrls,
                    viewModel.selectedImageIndex,
                    Modifier.fillMaxSize(),
                    {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.downloadUrl(it)))
                        startActivity(intent)
                    },
                    {
                        goBack.value = true
                    }
                )
            }
        }
    }
}
