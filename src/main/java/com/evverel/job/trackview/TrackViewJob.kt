package com.evverel.job.trackview

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.storage.prefs.LocalStorage

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Page view analytics sending job caller class
 *
 * Send specific analytics event to platform analytics. Possible action types to execute are:
 * "registrationError", "loginError", "photoPollEvent" and "socialDismiss"
 */
class TrackViewJob(
    val appContext: Context,
    workerParams: WorkerParameters
) : AskBaseJob(appContext, workerParams), KoinComponent {

    private val localStorage by inject<LocalStorage>()

    /**
     * The worker's input data goes to the action unchanged; its "actionType" key picks the event
     * to send.
     */
    override fun getAction(): JobAction = TrackViewAction(inputData, localStorage)
}
