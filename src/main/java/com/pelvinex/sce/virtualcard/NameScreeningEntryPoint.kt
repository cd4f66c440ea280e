/*
 * Builds the name screening dialog for a caller. The details arrive as a JSON string and are
 * parsed with Gson, then bundled with the id and request source. The bundle and the callback are
 * set on a new fragment, which is returned for the caller to show.
 */
package com.pelvinex.sce.virtualcard

import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.pelvinex.sce.virtualcard.namescreening.NameScreeningFragment
import com.pelvinex.sce.virtualcard.shared.interfaces.NameScreeningCallback
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningData
import com.pelvinex.sce.virtualcard.shared.model.NameScreeningDetails
import com.pelvinex.sce.virtualcard.shared.model.RequestSource

class NameScreeningEntryPoint {

    companion object {
        fun createNameScreening(id: String,
                                requestSource: RequestSource,
                                details: String,
                                callback: NameScreeningCallback): DialogFragment {
            val nameScreening = NameScreeningFragment.newInstance()
            // Gson maps JSON fields onto NameScreeningDetails by name and throws if details is not
            // valid JSON, so a bad string fails here before anything is returned.
            val nameScreeningDetails = Gson().fromJson(details, NameScreeningDetails::class.java)
            nameScreening.data = NameScreeningData(requestSource, id, nameScreeningDetails)
            nameScreening.callback = callback
            return nameScreening
        }
    }
}
