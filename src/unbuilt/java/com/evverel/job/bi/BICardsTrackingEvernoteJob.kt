package com.evverel.job.bi

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class BICardsTrackingEvernoteJob : AskBaseJob() {

    override fun getAction(): JobAction {
        // Page view tracking reuses the job tag; other tracking gets a unique tag per run
        val action = BICardsTrackingAction(
            if (params.transientExtras.getBoolean("page_view_track")) {
                // Reusing the plain tag means repeated page-view runs share one identifier.
                params.tag
            } else {
                // Appending the current millis makes the tag differ per run, e.g. "bi" + 1700
                // gives "bi1700".
                params.tag + System.currentTimeMillis()
            },
            params.transientExtras
        )

        return action
    }

    companion object
}
