/*
 * A WorkManager worker that builds a BICardsTrackingAction from one boolean input flag and the
 * locally stored track cards, with LocalStorage supplied by Koin.
 */
package com.evverel.job.bi

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.storage.prefs.LocalStorage
import org.koin.core.KoinComponent
import org.koin.core.inject

class BICardsTrackingEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which here happens inside getAction.
     */
    private val localStorage: LocalStorage by inject()

    /**
     * If the input data has no page_view_track key, the flag reads as false.
     */
    override fun getAction(): JobAction {
        // Page view tracking sends the stored page views; other tracking sends the stored cards
        val action = BICardsTrackingAction(
            inputData.getBoolean("page_view_track", false),
            localStorage,
            localStorage.getTrackCards()
        )

        return action
    }

    companion object
}
