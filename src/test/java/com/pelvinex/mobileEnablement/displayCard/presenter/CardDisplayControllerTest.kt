/*
 * Drives CardDisplayController with an in-memory CardService and AppConfig that record what
 * happens. fetchCard appends its refresh flag to fetches, and each host callback appends a label
 * to events. connect and register throw whatever failure holds. JUnit creates a new instance for
 * each test, so the lists start empty and failure starts null.
 */
package com.pelvinex.mobileEnablement.displayCard.presenter

import com.pelvinex.mobileEnablement.displayCard.contract.AppConfig
import com.pelvinex.mobileEnablement.displayCard.contract.CardCallback
import com.pelvinex.mobileEnablement.displayCard.contract.CardService
import com.pelvinex.mobileEnablement.displayCard.contract.DisplayResult
import com.pelvinex.mobileEnablement.displayCard.model.AccessSession
import com.pelvinex.mobileEnablement.service.utils.ServiceException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CardDisplayControllerTest {
    private val events = mutableListOf<String>()
    private val fetches = mutableListOf<Boolean>()
    /**
     * Set mid-test to make the next connect or register throw; fetchCard ignores it.
     */
    private var failure: Exception? = null

    private val service = object : CardService {
        override fun display(session: AccessSession) = Unit
        override suspend fun connect(first: String, second: String) { failure?.let { throw it } }
        override suspend fun fetchCard(refresh: Boolean) { fetches.add(refresh) }
        override suspend fun register(a: String, b: String, c: String, d: String, e: String) { failure?.let { throw it } }
        override suspend fun endSession() = Unit
    }

    private val host = object : AppConfig {
        override fun onInitialized(card: CardCallback) { events.add("initialized") }
        override fun onInitializeFailed(card: CardCallback, result: DisplayResult) { events.add("init failed $result") }
        override fun onCardLoaded(card: CardCallback) { events.add("loaded") }
        // Only the message of a DisplayResult.Failure is recorded; any other result shows as "load
        // failed null".
        override fun onCardLoadFailed(card: CardCallback, result: DisplayResult) { events.add("load failed ${(result as? DisplayResult.Failure)?.message}") }
        override fun onSessionFinished(card: CardCallback) { events.add("finished") }
        override fun onSessionFinishFailed(card: CardCallback, result: DisplayResult) = Unit
    }

    @Test
    fun registeringACardLoadsItRefreshedUnlessItIsARestore() = runBlocking {
        val controller = CardDisplayController(service, host)
        controller.registerCard("4111", "123", "12", "29", "auth", isRestore = false)
        controller.registerCard("4111", "123", "12", "29", "auth", isRestore = true)
        // A fresh registration fetches with refresh true and a restore with false; both report
        // loaded.
        assertEquals(listOf(true, false), fetches)
        assertEquals(listOf("loaded", "loaded"), events)
    }

    @Test
    fun failuresReachTheHostWithTheirCause() = runBlocking {
        val controller = CardDisplayController(service, host)
        failure = ServiceException(401, "refused")
        controller.initialize("a", "b")
        failure = IllegalStateException("no card")
        // register throws before any fetch, so fetches stays empty and the exception's message
        // reaches the host.
        controller.registerCard("4111", "123", "12", "29", "auth", isRestore = false)
        // A ServiceException with code 401 maps to DisplayResult.Unauthorized, while a plain
        // exception becomes a Failure carrying its message.
        assertEquals(listOf("init failed ${DisplayResult.Unauthorized}", "load failed no card"), events)
        assertEquals(emptyList<Boolean>(), fetches)
    }
}
