/*
 * Walks the Context wrapper chain through baseContext, returning the first FragmentActivity met,
 * or null when an unwrapped context is reached.
 */
package com.pelvinex.sce.approvals.shared.extension

import android.content.Context
import android.content.ContextWrapper

import androidx.fragment.app.FragmentActivity

/* Find the nearest FragmentActivity wrapping a [Context] */
public val Context.fragmantActivity: FragmentActivity?
    get() {
        var context = this
        // A plain Context that is not a ContextWrapper ends the loop, so a Context with no
        // activity behind it yields null.
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
