/*
 * The three outcomes of a payload validation: the validated card data, a network error, or Empty
 * when the service answered with neither.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.data

import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadData
import com.pelvinex.mobileFoundation.dataProvider.NetworkError

sealed class ValidatePayloadState {
    class Success(val success: ValidatePayloadData) : ValidatePayloadState()
    class Failed(val error: NetworkError) : ValidatePayloadState()
    object Empty : ValidatePayloadState()
}
