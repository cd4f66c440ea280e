/*
 * Declares the steps a host drives on the card display, the service operations behind them, the
 * host callbacks for each step's success or failure, and the failure kinds those callbacks carry.
 * DisplayResult.fromCode maps a numeric status onto those kinds.
 */
package com.pelvinex.mobileEnablement.displayCard.contract

import com.pelvinex.mobileEnablement.displayCard.model.AccessSession

/** The card display's steps as the host drives them. */
interface CardCallback {
    /**
     * showCard and display are the only calls that do not suspend; every other call must run in a
     * coroutine.
     */
    fun showCard(session: AccessSession)
    suspend fun initialize(first: String, second: String)
    suspend fun checkStatus(): Boolean
    suspend fun registerCard(
        accountNumber: String,
        cardSecurityCode: String,
        expirationMonth: String,
        expirationYear: String,
        authToken: String,
        isRestore: Boolean,
    )
    suspend fun finishSession()
}

/** The service behind the card display. */
interface CardService {
    fun display(session: AccessSession)
    suspend fun connect(first: String, second: String)
    suspend fun fetchCard(refresh: Boolean)
    suspend fun register(
        accountNumber: String,
        cardSecurityCode: String,
        expirationMonth: String,
        expirationYear: String,
        authToken: String,
    )
    suspend fun endSession()
}

/** What the card display tells the host. */
interface AppConfig {
    fun onInitialized(card: CardCallback)
    fun onInitializeFailed(card: CardCallback, result: DisplayResult)
    fun onCardLoaded(card: CardCallback)
    fun onCardLoadFailed(card: CardCallback, result: DisplayResult)
    fun onSessionFinished(card: CardCallback)
    fun onSessionFinishFailed(card: CardCallback, result: DisplayResult)
}

/** Why a card display step failed. */
sealed class DisplayResult {
    object NoNetwork : DisplayResult()
    object Unauthorized : DisplayResult()
    object NotFound : DisplayResult()
    class ServerError(val code: Int) : DisplayResult()
    /**
     * fromCode never returns Failure; it carries a text message instead of a code.
     */
    class Failure(val message: String) : DisplayResult()

    companion object {
        /**
         * A code of 0 is read as no network; 403 gives Unauthorized, 500 gives ServerError(500),
         * and any unlisted code, including 200, also becomes ServerError.
         */
        fun fromCode(code: Int): DisplayResult = when (code) {
            0 -> NoNetwork
            401, 403 -> Unauthorized
            404 -> NotFound
            else -> ServerError(code)
        }
    }
}
