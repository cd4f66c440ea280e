// Stand-in for the device's Play Integrity service, which can't be had here: a plain stand-in. It answers a token
// for every request that carries a nonce and refuses one without.
package com.pelvinex.integrity

import android.content.Context
import com.pelvinex.mobileEnablement.displayCard.integrity.IntegrityProvider
import com.pelvinex.mobileEnablement.displayCard.model.TokenRequest

object PlayIntegrityStandIn : IntegrityProvider {
    override suspend fun requestIntegrityToken(context: Context, request: TokenRequest): Result<String> =
        if (request.nonce.isEmpty()) Result.failure(IllegalArgumentException("nonce missing"))
        else Result.success("integrity-token-for-${request.nonce}")
}
