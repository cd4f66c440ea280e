/*
 * Checks the Android services from the platform's side. The manifest must route the Firebase
 * messaging and instance-id actions each to exactly one service, and must guard the upload job
 * service with the job-binding permission. The upload and translation services must pass the Java
 * peer check with their routed natives.
 */
package expenses.core.platforms.android.services

import android.content.ComponentName
import android.content.Intent
import mono.android.checkJavaPeer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AndroidServicesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theServicesAreDeclaredWhereAndroidStartsThem() {
        // Resolves which service in this package answers the action; single() fails if none does
        // or more than one does.
        fun handler(action: String) =
            app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0).single().serviceInfo.name
        assertEquals(ExpensesFirebaseMessagingService::class.java.name, handler("com.google.firebase.MESSAGING_EVENT"))
        assertEquals(BaseFirebaseInstanceIdService::class.java.name, handler("com.google.firebase.INSTANCE_ID_EVENT"))
        val upload = app.packageManager.getServiceInfo(ComponentName(app, BackgroundUploadService::class.java), 0)
        // JobScheduler binds only job services that are protected by BIND_JOB_SERVICE.
        assertEquals("android.permission.BIND_JOB_SERVICE", upload.permission)
    }

    @Test
    fun aServiceAndroidCreatesIsAPeerOfItsManagedType() {
        val activation = checkJavaPeer(
            "Expenses.Core.Platforms.Android.Services.BackgroundUploadService, ING.Android", listOf("n_onHandleWork"),
            { Robolectric.buildService(BackgroundUploadService::class.java).create().get() },
            { object : BackgroundUploadService() {} },
        )
        // Unlike the Context signature of the view wrapper, this service's peer is activated with
        // an empty signature.
        assertEquals("", activation.signature)
    }

    @Test
    fun theTranslationServiceTheHostHandsInIsAPeerOfItsManagedType() {
        checkJavaPeer(
            "Expenses.Core.Platforms.Android.Services.AndroidTranslationService, ING.Android", listOf("n_Translate"),
            { AndroidTranslationService() }, { object : AndroidTranslationService() {} },
        )
    }
}
