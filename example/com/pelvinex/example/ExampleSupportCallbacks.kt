package com.pelvinex.example

import com.pelvinex.sce.support.shared.interfaces.EulaCallback
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback
import com.pelvinex.sce.virtualcard.shared.model.GetNameScreeningData
import java.util.concurrent.CopyOnWriteArrayList

/** The host's side of the EULA and name-screening callbacks: each records what reached it. */
object ExampleSupportCallbacks {
    val events = CopyOnWriteArrayList<String>()

    val eula = object : EulaCallback {
        override fun closeEula() { events.add("eula:close") }
        override fun acceptEula() { events.add("eula:accept") }
        override fun declineEula() { events.add("eula:decline") }
    }

    val nameScreening = object : NameScreeningCallback {
        override fun onSaveNameScreeningSuccess() { events.add("nameScreening:saved") }
        override fun onDismissCompleted() { events.add("nameScreening:dismissed") }
    }

    /**
     * The host's onResult for NameScreeningServiceEntryPoint.getNameScreening, which types it as returning
     * java.lang.Void (the C# wrapper's n_invoke answers null); the Kotlin lambda answers null the same way.
     */
    @Suppress("UNCHECKED_CAST")
    fun onNameScreeningResult(block: (GetNameScreeningData) -> Unit): (GetNameScreeningData) -> Void =
        { result: GetNameScreeningData -> block(result); null } as (GetNameScreeningData) -> Void
}
