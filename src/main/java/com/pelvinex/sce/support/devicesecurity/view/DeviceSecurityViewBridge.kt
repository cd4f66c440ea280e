/*
 * Lets XML-based layouts host the security alert. After inflation, a caller passes the breach
 * state to initialise, which resolves a view model, seeds it and adds a ComposeView showing
 * DeviceSecurityView.
 */
package com.pelvinex.sce.support.devicesecurity.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel
import com.pelvinex.sce.support.shared.model.DeviceSecurityState

class DeviceSecurityViewBridge @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var viewModel: DeviceSecurityViewModel

    /**
     * Nothing is shown until this runs. Each further call adds another ComposeView child and
     * replaces the viewModel reference.
     */
    fun initialise(breachType: DeviceSecurityState) {
        val composeView = ComposeView(context)
        viewModel = resolver.resolve(DeviceSecurityViewModel::class)
        viewModel.initialize(breachType)
        composeView.setContent {
            DeviceSecurityView(viewModel)
        }

        this.addView(composeView)
    }
}
