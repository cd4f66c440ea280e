/*
 * Crash-record storage that reuses all of AnalyticsStorage's queue logic and changes only the
 * database. openDatabase builds the Room database in mep_crashlytics.db, so crash records sit
 * apart from analytics events.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.storages

import android.content.Context
import androidx.room.Room
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsConfiguration
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepCrashlyticsDatabase

/** The storage of crash records: the same queue, in the crash database. */
class CrashlyticsStorage(
    context: Context,
    configuration: MepAnalyticsConfiguration
) : AnalyticsStorage(context, configuration) {

    override fun openDatabase(): EventDatabase =
        Room.databaseBuilder(context, MepCrashlyticsDatabase::class.java, "mep_crashlytics.db").build()
}
