/*
 * Starts the example host, opens its "home" screen and expects the first text line to begin with
 * "Example host"; the full text is the failure message.
 */
package com.pelvinex.example

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExampleHostTest {

    @Test
    fun theHostStartsAndShowsItsScreen() {
        ExampleHost.start()
        val text = ExampleHostLauncher.screenText(ExampleHostLauncher.open("home"))
        assertTrue(text.toString(), text.first().startsWith("Example host"))
    }
}
