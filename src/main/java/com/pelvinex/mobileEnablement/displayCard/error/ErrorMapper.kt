/*
 * Maps in-app core failure types to VICErrors and logs each failure with the last user id set. The
 * error returned carries only the type; the detail goes only to the log.
 */
package com.pelvinex.mobileEnablement.displayCard.error

import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileFoundation.dataProvider.Logger

/** Turns the in-app core's failures into the host's [VICError]s, noting the user they happened to. */
object ErrorMapper {
    /**
     * Volatile, so an id set on one thread is seen by mappings on another. It stays empty until
     * setUserId is called.
     */
    @Volatile
    private var userId: String = ""

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun createError(type: VICErrorType): VICError = map(type, null)

    fun createErrorWithDetail(type: VICErrorType, detail: String?): VICError = map(type, detail)

    fun map(type: VICErrorType, reason: String?): VICError {
        Logger.log("in-app core failure $type for user '$userId': ${reason ?: ""}")
        return VICError(null, type)
    }
}
