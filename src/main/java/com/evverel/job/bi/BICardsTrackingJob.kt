/*
 * Worker that builds the tracking action from its input data. The "page_view_track" flag defaults
 * to false. Only the card path reads the stored cards string; the page-view path leaves cards at
 * its default.
 */
package com.evverel.job.bi

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.storage.prefs.LocalStorage

import org.koin.core.KoinComponent
import org.koin.core.inject

class BICardsTrackingJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams), KoinComponent {

    /**
     * Resolved through Koin on first access, which happens when getAction runs.
     */
    private val localStorage: LocalStorage by inject()

    override fun getAction(): JobAction {
        val isPageViewTrack = inputData.getBoolean("page_view_track", false)

        return if (isPageViewTrack) BICardsTrackingAction(isPageViewTrack, localStorage)
        else {
            val cardsJson = localStorage.getTrackCards()
            BICardsTrackingAction(isPageViewTrack, localStorage, cardsJson)
        }
    }
}
