package com.pelvinex.sce.common.utils

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

import androidx.core.content.ContextCompat

/**
 * Sends an event to the accessibility manager with the provided announcement so that it will
 * be picked up by a screen reader
 */
fun announce(context: Context, text: String) {

    // The announcement text is carried in the event's text list, which a screen reader reads out.
    val event = AccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
    event.text.add(text)

    val manager = ContextCompat.getSystemService(context, AccessibilityManager::class.java)

    // Only send the event if accessibility is enabled
    if (manager?.isEnabled == true) {
        manager.sendAccessibilityEvent(event)
    }
}

/**
 * Returns null, not false, when no AccessibilityManager is available, so callers must handle three
 * states.
 */
fun isAccessibilityEnabled(context: Context) =
    ContextCompat.getSystemService(context, AccessibilityManager::class.java)?.isEnabled
