/*
 * Plain JUnit checks, with no Robolectric, of OkHttpUtil's builder extensions and of the predicate
 * and listener wrappers used with StateMachine. The extensions should set the logging level from
 * one flag and leave the proxy unset when it is off. Each wrapper is invoked like a function:
 * predicates compare or test a value, listeners pass state and event through, and the transition
 * function returns its lambda's transition as it is.
 */
package com.pelvinex.mobileEnablement.service

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ServiceTest {

    // One method: OkHttpUtil's counters carry from call to call.
    @Test
    fun okHttpUtilSetsLoggingAndStopsAtTheHiddenProxyHost() {
        // Brings OkHttpUtil's builder extensions into scope for the builders below.
        with(OkHttpUtil) {
            val debug = OkHttpClient.Builder().applyLogging(true).build()
            // applyLogging adds exactly one network interceptor: its level is BODY when the flag
            // is true and NONE when it is false.
            assertEquals(HttpLoggingInterceptor.Level.BODY, (debug.networkInterceptors.single() as HttpLoggingInterceptor).level)
            val release = OkHttpClient.Builder().applyLogging(false).build()
            assertEquals(HttpLoggingInterceptor.Level.NONE, (release.networkInterceptors.single() as HttpLoggingInterceptor).level)
            // With the flag off, applyProxy leaves the built client without a proxy.
            assertNull(OkHttpClient.Builder().applyProxy(false).build().proxy)
            // The proxy host, user and password names are hidden strings, empty in the first commit.
            assertThrows(StringIndexOutOfBoundsException::class.java) { OkHttpClient.Builder().applyProxy(true) }
        }
    }

    @Test
    fun predicatesMatchEqualValuesAndListenersForwardTheirArguments() {
        // The Eq predicates match on equality, and MatcherWherePredicate applies its lambda to the
        // value, so 3 passes the Int check.
        assertTrue(GraphStateEqPredicate("idle")("idle"))
        assertFalse(StateDefinitionEqPredicate("idle")("busy"))
        assertTrue(MatcherWherePredicate { it is Int }(3))
        val seen = mutableListOf<Any>()
        // Both listeners forward state and then event, which fixes the order asserted at 505.
        StateDefinitionOnEnterListener { state, event -> seen.addAll(listOf(state, event)) }("idle", "start")
        StateDefinitionOnExitListener { state, event -> seen.addAll(listOf(state, event)) }("busy", "stop")
        assertEquals(listOf("idle", "start", "busy", "stop"), seen)
        val transition = StateMachine.Graph.State.TransitionTo("busy", null)
        // The transition function returns the lambda's own TransitionTo object, as assertSame
        // requires, not an equal copy.
        assertSame(transition, StateDefinitionOnFunction { _, _ -> transition }("idle", "start"))
    }
}
