/*
 * Wraps the Compose EULA screen in a FrameLayout so it can sit in classic view hierarchies.
 * JvmOverloads generates the standard view constructors used for inflation. Nothing is shown until
 * initialise resolves a view model, passes it the preview flag and callback, and adds a
 * ComposeView that renders EulaView.
 */
package com.pelvinex.sce.support.eula.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.support.eula.viewmodel.EulaViewModel
import com.pelvinex.sce.support.shared.interfaces.EulaCallback

class EulaViewBridge@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    private lateinit var viewModel: EulaViewModel

    fun initialise(previewMode: Boolean, callback: EulaCallback) {

        // create the compose view
        val composeView = ComposeView(this.context).apply {

            // configure the view model
            val eulaViewModel : EulaViewModel = resolver.resolve(EulaViewModel::class)
            viewModel = eulaViewModel
            // Unlike the fragment, this passes the EulaCallback and leaves the trailing function
            // null.
            viewModel.initialize(previewMode, callback, null)

            setContent {
                EulaView(viewModel)
            }
        }
        // Calling initialise again adds a second ComposeView beside the first and replaces
        // viewModel.
        this.addView(composeView)
    }


}
