/*
 * Lets View-based layouts embed the Compose contact screen; nothing is shown until initialise is
 * called with a callback, which resolves the view model, wires it and attaches a ComposeView.
 */
package com.pelvinex.sce.support.contact.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.compose.ui.platform.ComposeView

import com.pelvinex.sce.common.interfaces.resolver
import com.pelvinex.sce.support.contact.viewmodel.ContactViewModel
import com.pelvinex.sce.support.shared.interfaces.ContactCallback

class ContactViewBridge : FrameLayout {
    private lateinit var viewModel: ContactViewModel

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun initialise(callback: ContactCallback) {
        val composeView = ComposeView(context)
        // The model comes from resolver, not from a lifecycle-scoped viewModels delegate.
        viewModel = resolver.resolve(ContactViewModel::class)

        viewModel.initialize(callback)

        composeView.setContent {
            ContactView(viewModel)
        }

        // Each call appends another ComposeView to this layout.
        addView(composeView)
    }
}
