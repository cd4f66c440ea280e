package com.pelvinex.sce.mileage

import android.content.Intent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.pelvinex.example.ExampleHost
import com.pelvinex.example.ExampleHostActivity
import com.pelvinex.example.ExampleHostLauncher
import com.pelvinex.sce.mileage.model.MileageDetails
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Opens the mileage screens of the example host and reaches what they hold. */
object MileageTesting {
    private val opened = mutableListOf<ActivityController<ExampleHostActivity>>()

    /** Opens a screen as ExampleHostLauncher.open does, keeping it to be closed after the test. */
    fun open(screen: String): FragmentActivity {
        ExampleHost.start()
        val controller = Robolectric.buildActivity(
            ExampleHostActivity::class.java, Intent().putExtra(ExampleHostActivity.SCREEN, screen)).setup()
        opened.add(controller)
        ExampleHostLauncher.settle()
        return controller.get()
    }

    /**
     * Destroys the screens opened and lets the state changes made outside composition be applied before the test
     * ends: the main looper is emptied between tests, and an apply left in it keeps later Compose tests from idling.
     */
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        opened.clear()
        Snapshot.sendApplyNotifications()
        ExampleHostLauncher.settle()
    }

    /** Lets the screen's background work come back until [done] (first calls load classes and take longer). */
    fun settleUntil(done: () -> Boolean) {
        repeat(40) {
            ExampleHostLauncher.settle()
            if (done()) return
        }
    }

    fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(android.R.id.content)

    /** The view model the fragment made (the same key as `by viewModels`). */
    inline fun <reified VM : ViewModel> viewModelOf(fragment: Fragment, factory: ViewModelProvider.Factory): VM =
        ViewModelProvider(fragment, factory)[VM::class.java]

    fun details(name: String): MileageDetails =
        ExampleHost.start().let { Gson() }.fromJson(ExampleHostActivity.mileageDetails(name), MileageDetails::class.java)

    fun requests(path: String): List<RecordedRequest> = ExampleHost.start().backend.requests.filter { it.path!!.contains(path) }
}
