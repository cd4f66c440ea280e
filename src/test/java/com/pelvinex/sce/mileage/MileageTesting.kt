package com.pelvinex.sce.mileage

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

/** Opens the mileage screens of the example host and reaches what they hold. */
object MileageTesting {
    fun open(screen: String): FragmentActivity {
        ExampleHost.start()
        return ExampleHostLauncher.open(screen) as FragmentActivity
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

    fun requests(path: String): List<RecordedRequest> = ExampleHost.backend.requests.filter { it.path!!.contains(path) }
}
