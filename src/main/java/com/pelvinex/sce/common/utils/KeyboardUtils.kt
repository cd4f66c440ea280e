package com.pelvinex.sce.common.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard from this context's window, when the context is an activity. */
fun Context.hideKeyboard() {
    val window = (this as? Activity)?.window ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)
}
