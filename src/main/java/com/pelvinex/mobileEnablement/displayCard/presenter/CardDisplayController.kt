/*
 * Connects a CardService to an AppConfig listener. Each operation calls the service, then reports
 * success or failure to the listener, passing this controller as the sender. Caught exceptions
 * have their message logged and are turned into a DisplayResult by toErrorResult, so only
 * showCard, which has no try, lets service exceptions reach its caller. registerCard goes on to
 * the same card load that checkStatus uses.
 */
package com.pelvinex.mobileEnablement.displayCard.presenter

import com.pelvinex.mobileEnablement.displayCard.contract.AppConfig
import com.pelvinex.mobileEnablement.displayCard.contract.CardCallback
import com.pelvinex.mobileEnablement.displayCard.contract.CardService
import com.pelvinex.mobileEnablement.displayCard.contract.DisplayResult
import com.pelvinex.mobileEnablement.displayCard.model.AccessSession
import com.pelvinex.mobileEnablement.service.utils.ServiceException
import com.pelvinex.mobileFoundation.dataProvider.Logger

class CardDisplayController(private val service: CardService, val listener: AppConfig) : CardCallback {

    override fun showCard(session: AccessSession) {
        service.display(session)
    }

    override suspend fun initialize(first: String, second: String) {
        try {
            service.connect(first, second)
            listener.onInitialized(this)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            listener.onInitializeFailed(this, toErrorResult(e))
        }
    }

    /**
     * Reports through onCardLoaded or onCardLoadFailed itself and returns whether that path
     * succeeded; refresh goes to fetchCard unchanged.
     */
    private suspend fun loadCard(refresh: Boolean): Boolean {
        try {
            service.fetchCard(refresh)
            listener.onCardLoaded(this)
            return true
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            listener.onCardLoadFailed(this, toErrorResult(e))
        }
        return false
    }

    override suspend fun checkStatus(): Boolean {
        return loadCard(false)
    }

    override suspend fun registerCard(accountNumber: String, cardSecurityCode: String, expirationMonth: String, expirationYear: String, authToken: String, isRestore: Boolean) {
        try {
            service.register(accountNumber, cardSecurityCode, expirationMonth, expirationYear, authToken)
            // A restore loads without refresh and a new registration loads with it; loadCard
            // handles its own failures, so this catch only sees errors from register.
            this.loadCard(!isRestore)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            listener.onCardLoadFailed(this, toErrorResult(e))
        }
    }

    override suspend fun finishSession() {
        try {
            service.endSession()
            listener.onSessionFinished(this)
        } catch (e: Exception) {
            Logger.log(e.message ?: "")
            listener.onSessionFinishFailed(this, toErrorResult(e))
        }
    }

    /**
     * A ServiceException is mapped by its error code; any other exception becomes a Failure with
     * its message, or an empty string if it has none.
     */
    private fun toErrorResult(e: Exception): DisplayResult {
        return if (e is ServiceException) {
            DisplayResult.fromCode(e.errorCode())
        } else {
            DisplayResult.Failure(e.message ?: "")
        }
    }
}
