/*
 * Declares the callbacks a host implements for token-lifecycle calls: initialisation, listing
 * token details and updating token status. Each listener has one success and one failure method.
 * Both methods receive the VisaTLCMInterface instance that made the call, so the host can use it
 * from inside the callback.
 */
package com.pelvinex.mobileEnablement.tlcmFeature

import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLError
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLInitResponse
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse

/** The token-lifecycle interface the host's listeners report about (its implementation is not in this tree). */
interface VisaTLCMInterface

interface VTLInitialisationListener {
    fun initialisationSuccess(tlcm: VisaTLCMInterface, response: VTLInitResponse)
    fun initialisationFailure(tlcm: VisaTLCMInterface, error: VTLError)
}

interface VTLTokenDetailsListener {
    fun listTokenDetailsSuccess(tlcm: VisaTLCMInterface, response: VTLTokenDetailsResponse)
    fun listTokenDetailsFailure(tlcm: VisaTLCMInterface, error: VTLError)
}

interface VTLUpdateTokenStatusListener {
    fun updateTokenStatusSuccess(tlcm: VisaTLCMInterface)
    fun updateTokenStatusFailure(tlcm: VisaTLCMInterface, error: VTLError)
}
