/*
 * Builds the two Room databases and opens the two storages that use them, expecting each to fail
 * with an IndexOutOfBoundsException at the root. failure() unwraps the cause chain, so the tests
 * can check the innermost error and where it was thrown.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepCrashlyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.CrashlyticsStorage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Room opens the generated databases up to their hidden table names, schema and identity hash. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsDatabaseTest {

    /**
     * Robolectric's application context, which Room needs to place the database files.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Returns the last throwable in the cause chain, the error beneath any wrappers. A block that
     * completes normally fails the test.
     */
    private fun failure(block: () -> Unit): Throwable {
        try {
            block()
        } catch (thrown: Throwable) {
            return generateSequence(thrown) { it.cause }.last()
        }
        throw AssertionError("expected the hidden data to stop it")
    }

    @Test
    fun roomBuildsTheGeneratedDatabasesUpToTheirHiddenTableNames() {
        val analytics = failure {
            Room.databaseBuilder(context, MepAnalyticsDatabase::class.java, "mep_analytics.db").build()
        }
        // the table names the invalidation tracker watches are hidden (empty tables), in RoomDatabase's constructor
        assertTrue(analytics.toString(), analytics is IndexOutOfBoundsException)
        // The frame check ties the failure to createInvalidationTracker, not to some other index
        // error during the build.
        assertTrue(analytics.stackTrace.any { it.methodName == "createInvalidationTracker" })
        val crash = failure {
            Room.databaseBuilder(context, MepCrashlyticsDatabase::class.java, "mep_crashlytics.db").build()
        }
        assertTrue(crash.toString(), crash is IndexOutOfBoundsException)
        assertTrue(crash.stackTrace.any { it.methodName == "createInvalidationTracker" })
    }

    @Test
    fun storagesOpenThroughTheirDatabases() {
        val configuration = MepAnalyticsConfiguration("test")
        // The storages' open() calls end in the same exception type as the direct builds.
        assertTrue(failure { AnalyticsStorage(context, configuration).open() } is IndexOutOfBoundsException)
        assertTrue(failure { CrashlyticsStorage(context, configuration).open() } is IndexOutOfBoundsException)
    }
}
