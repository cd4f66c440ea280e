/*
 * Checks device-security support on two levels. Through the host, the entry point must report this
 * test machine as not rooted, and the device-security and untrusted-app screens must show their
 * alert text, while an OK state leaves nothing to display. Directly, the service implementation
 * must count only a Rooted verdict from its detector and log that verdict's reason as a tracked
 * event.
 */
package com.pelvinex.sce.support.devicesecurity

import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExampleLogService
import com.pelvinex.example.ExampleTranslationService
import com.pelvinex.sce.support.devicesecurity.viewmodel.DeviceSecurityViewModel
import com.pelvinex.sce.support.shared.model.DeviceSecurityState
import com.pelvinex.sce.support.shared.interfaces.RootDetector
import com.pelvinex.sce.support.shared.model.RootStatus
import com.pelvinex.sce.support.shared.service.DeviceSecurityServiceEntryPoint
import com.pelvinex.sce.support.shared.service.DeviceSecurityServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSecurityTest {

    @Test
    fun thisMachineIsNotRootedAndTheAlertScreensShowTheirState() {
        ExampleHost.start()
        assertFalse(DeviceSecurityServiceEntryPoint().isDeviceRootedOrJailBroken())

        // screenText gives the opened screen's texts in order: index 0 is the title and index 1
        // the body, which is matched only by its opening words.
        val unsecure = ExampleHostLauncher.screenText(ExampleHostLauncher.open("device-security"))
        assertEquals("Security alert", unsecure[0])
        assertTrue(unsecure[1].startsWith("Your device's operating system may have been tampered with"))
        val untrusted = ExampleHostLauncher.screenText(ExampleHostLauncher.open("untrusted-app"))
        assertTrue(untrusted[1].startsWith("Your app may have been tampered with"))
        // The OK state goes straight into a view model built on the host's translation settings,
        // with no screen opened.
        val ok = DeviceSecurityViewModel(ExampleTranslationService(ExampleHost.settings)).apply { initialize(DeviceSecurityState.OK) }
        assertEquals("", ok.displayText)
    }

    @Test
    fun onlyARootedVerdictCountsAndIsReportedWithItsReason() {
        val log = ExampleLogService()
        // Both calls share one log, and the expected list holds one entry, so the NotRooted call
        // must log nothing and the Rooted reason appears verbatim after RootedDeviceViolations=.
        assertTrue(DeviceSecurityServiceImpl(log, detector(RootStatus.Rooted("Detected su privileges."))).isDeviceRootedOrJailBroken())
        assertFalse(DeviceSecurityServiceImpl(log, detector(RootStatus.NotRooted)).isDeviceRootedOrJailBroken())
        assertEquals(listOf("event:RootedDeviceDetected:RootedDeviceViolations=Detected su privileges."), log.tracked)
    }

    /**
     * Builds a detector that answers every isDeviceRooted call with the fixed status passed in.
     */
    private fun detector(status: RootStatus) = object : RootDetector {
        override fun isDeviceRooted() = status
    }
}
