package com.evverel.job.advertisement

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

/**
 * Job whose action is a new AdTrackingAction, created each time getAction is called.
 */
internal class AdTrackingJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    companion object

    override fun getAction(): JobAction = AdTrackingAction()

}
