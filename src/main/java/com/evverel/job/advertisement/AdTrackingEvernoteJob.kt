/*
 * A WorkManager worker built on AskBaseJob whose only override returns a new AdTrackingAction on
 * each call to getAction.
 */
package com.evverel.job.advertisement

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.advertisements.AdTrackingAction
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class AdTrackingEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    override fun getAction(): JobAction {
        return AdTrackingAction()
    }

    companion object
}
