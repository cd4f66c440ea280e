/*
 * Checks the error mappers and a hardware-id callback directly, and checks how test scenarios
 * replace the results of their wallet. ErrorMapper and VtlErrorMapper turn network errors, in-app
 * core errors and error results into the host's error types. A 401 also clears session data, which
 * the example host records in results as "session data cleared". start opens the host activity and
 * empties results, so that record is the only entry a mapper test sees. The scenario test must run
 * its calls in order, because the status-update path reads the wallet that an earlier
 * token-details request put in the session.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.google.android.gms.tasks.Tasks
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.example.ExamplePushProvisioning
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningSession
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.AlreadyProvisionedWalletListener
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.error.VtlErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorCode
import com.pelvinex.mobileEnablement.pushProvisioning.result.ErrorResult
import com.pelvinex.mobileEnablement.pushProvisioning.w.StableHardwareIdCallback
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class PushProvisioningRulesTest {
    /**
     * A getter, so every read reaches the shared ExamplePushProvisioning.results list that start
     * clears.
     */
    private val results get() = ExamplePushProvisioning.results
    private lateinit var activity: android.app.Activity

    @Before
    fun start() {
        ExampleHost.start()
        activity = ExampleHostLauncher.open("home")
        ExamplePushProvisioning.configure(activity)
        results.clear()
    }

    /**
     * Builds a server error with an empty header set; the 401 cases pass a null body.
     */
    private fun server(code: Int, body: String?) = NetworkError.Server(code, Headers.Builder().build(), body)

    @Test
    fun errorMapperMapsNetworkErrorsAndClearsTheSessionOnA401() {
        // With no network error the fallback type passes through unchanged. NoNetwork maps to
        // NetworkFailure, Timeout maps to ApiError, and a CustomError keeps the fallback.
        assertEquals(VPErrorType.NoWallets, ErrorMapper.mapNetworkError(VPErrorType.NoWallets).type)
        assertEquals(VPErrorType.NetworkFailure, ErrorMapper.mapNetworkError(VPErrorType.NoWallets, NetworkError.NoNetwork()).type)
        assertEquals(VPErrorType.ApiError, ErrorMapper.mapNetworkError(VPErrorType.NoWallets, NetworkError.Timeout()).type)
        assertEquals(VPErrorType.NoWallets, ErrorMapper.mapNetworkError(VPErrorType.NoWallets,
            NetworkError.CustomError(500, Headers.Builder().build(), Any())).type)
        // A 401 yields SessionExpired carrying the example host's correlation id, and it clears
        // session data once.
        val expired = ErrorMapper.mapNetworkError(VPErrorType.NoWallets, server(401, null))
        assertEquals(VPErrorType.SessionExpired, expired.type)
        assertEquals("example-correlation", expired.correlationId)
        assertEquals(listOf("session data cleared"), results)
    }

    @Test
    fun errorMapperReadsTheServiceErrorBody() {
        // A body that is not JSON, an empty body, and a reason that matches nothing all map to
        // ApiError.
        assertEquals(VPErrorType.ApiError, ErrorMapper.mapNetworkError(VPErrorType.NoWallets, server(500, "not json")).type)
        assertEquals(VPErrorType.ApiError, ErrorMapper.mapNetworkError(VPErrorType.NoWallets, server(500, "")).type)
        assertEquals(VPErrorType.ApiError, ErrorMapper.mapNetworkError(VPErrorType.NoWallets, server(400, "{\"reason\":\"other\"}")).type)
        // The reasons compared with are hidden strings (empty in the first commit), so only an empty reason reaches
        // the message list; messages after the first position are joined with " & ", null ones skipped.
        val body = "{\"reason\":\"\",\"errorMessages\":[{},{\"message\":\"a\"},{\"message\":\"b\"}]}"
        val invalid = ErrorMapper.mapNetworkError(VPErrorType.NoWallets, server(400, body))
        // Only this path gives InvalidInfo. The description is built from the message list, as the
        // comment above explains.
        assertEquals(VPErrorType.InvalidInfo, invalid.type)
        assertEquals(" & a & b", invalid.description)
    }

    @Test
    fun aFailedHardwareIdTaskFailsTheWaitingCall() {
        var result: Result<String>? = null
        // The continuation records the Result it is resumed with. A task that failed resumes it
        // with the task's exception, so the message read back is "no hardware id".
        StableHardwareIdCallback<String>(Continuation(EmptyCoroutineContext) { result = it })
            .onComplete(Tasks.forException(IllegalStateException("no hardware id")))
        assertEquals("no hardware id", result!!.exceptionOrNull()!!.message)
    }

    @Test
    fun errorMapperMapsInAppCoreErrorsAndTokenServiceCodes() {
        // With NoNetwork attached, even HookDetection maps to NetworkFailure. With no network
        // error, DeviceRegistrationFailed maps to DeviceAuthenticationFailed and
        // DeviceAuthorizationFailed maps to ApiError.
        assertEquals(VPErrorType.NetworkFailure, ErrorMapper.mapInAppError(VICError(NetworkError.NoNetwork(), VICErrorType.HookDetection)).type)
        assertEquals(VPErrorType.DeviceAuthenticationFailed, ErrorMapper.mapInAppError(VICError(null, VICErrorType.DeviceRegistrationFailed)).type)
        assertEquals(VPErrorType.ApiError, ErrorMapper.mapInAppError(VICError(null, VICErrorType.DeviceAuthorizationFailed)).type)
        // Token-service error codes map one to one onto the TLCM error types.
        assertEquals(VPErrorType.TLCMTokenNotFound, ErrorMapper.mapResult(ErrorResult(ErrorCode.TokenNotFound)).type)
        assertEquals(VPErrorType.TLCMFeatureNotSupported, ErrorMapper.mapResult(ErrorResult(ErrorCode.FeatureNotSupported)).type)
    }

    @Test
    fun vtlErrorMapperMapsNetworkAndInAppCoreErrors() {
        // VtlErrorMapper follows the same rules with VTLErrorType. A 401 again clears session
        // data, and start emptied results, so the record appears once.
        assertEquals(VTLErrorType.TokenNotFound, VtlErrorMapper.mapNetworkError(VTLErrorType.TokenNotFound).errorType)
        assertEquals(VTLErrorType.SessionExpired, VtlErrorMapper.mapNetworkError(VTLErrorType.TokenNotFound, server(401, null)).errorType)
        assertEquals(listOf("session data cleared"), results)
        assertEquals(VTLErrorType.ApiError, VtlErrorMapper.mapNetworkError(VTLErrorType.TokenNotFound, server(400, "{\"reason\":\"other\"}")).errorType)
        assertEquals(VTLErrorType.ApiError, VtlErrorMapper.mapNetworkError(VTLErrorType.TokenNotFound, server(400, "not json")).errorType)
        assertEquals(VTLErrorType.NetworkFailure, VtlErrorMapper.mapVicError(VICError(NetworkError.NoNetwork(), VICErrorType.EmptyAppId)).errorType)
        assertEquals(VTLErrorType.DeviceAuthenticationFailed, VtlErrorMapper.mapVicError(VICError(null, VICErrorType.DeviceRegistrationFailed)).errorType)
        // An attached Unknown network error does not give NetworkFailure here;
        // DeviceAuthorizationFailed still maps to ApiError.
        assertEquals(VTLErrorType.ApiError, VtlErrorMapper.mapVicError(VICError(NetworkError.Unknown(), VICErrorType.DeviceAuthorizationFailed)).errorType)
    }

    @Test
    fun testScenariosReplaceTheResultsOfTheirWallet() {
        // The scenario replaces the wallets result, so an empty payload comes back as
        // SessionExpired instead of EmptyEncryptedPayload.
        val expiredWallets = ExamplePushProvisioning.create(VPTestScenario.GetWalletsFailedWithSessionExpired)
        expiredWallets.initialize()
        expiredWallets.getSupportedWallets(VPSupportedWalletRequest(""))
        ExampleHostLauncher.settle()
        assertEquals(listOf("initialized", "wallets failed: SessionExpired"), results)

        // The status-update wrapper is chosen by the session's wallet, which a token-details request sets.
        val outcomes = mutableListOf<VPErrorType>()
        val expiredGoogle = ExamplePushProvisioning.create(VPTestScenario.GooglePayProvisioningFailedWithSessionExpired)
        expiredGoogle.initialize()
        // The token-details call is made only so the session records Google Pay as its wallet, so
        // its outcome is ignored.
        expiredGoogle.getTokenDetails(VPTokenDetailsRequest(VPSupportedWalletCode.GooglePayPushProvision), object : VPTokenDetailsListener {
            override fun getTokenDetailsSuccess(provisioning: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) {}
            override fun getTokenDetailsFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {}
        })
        val request = VPUpdateTokenStatusRequest(VPSupportedWalletCode.GooglePayPushProvision, VPDeviceTokenStatus.TOKEN_STATE_ACTIVE)
        // Settling before the update lets the token-details request finish setting the wallet
        // first.
        ExampleHostLauncher.settle()
        expiredGoogle.updateTokenStatus(request, object : VPUpdateTokenStatusListener {
            override fun updateTokenStatusSuccess(provisioning: VisaPushProvisioningInterface) {}
            override fun updateTokenStatusFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {
                outcomes += error.type
            }
        })
        ExampleHostLauncher.settle()
        assertEquals(listOf(VPErrorType.SessionExpired), outcomes)
        // With no supported wallets left, the scenario still answers the push with SessionExpired.
        ProvisioningSession.supportedWallets = emptyList()
        expiredGoogle.startCardProvisioning(activity, VPCardProvisioningRequest(activity, VPSupportedWalletCode.GooglePayPushProvision))
        ExampleHostLauncher.settle()
        assertEquals("provisioning failed: SessionExpired", results.last())

        // The already-provisioned scenario builds its wallet from hidden labels (String(table, 0, length) on an
        // empty table): it stops there.
        val error = ErrorMapper.createError(VPErrorType.ApiError)
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            AlreadyProvisionedWalletListener(ExamplePushProvisioning.listener, VPSupportedWalletCode.GooglePayPushProvision)
                .supportedWalletFailure(expiredGoogle, error)
        }
    }
}
