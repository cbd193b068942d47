/*
 * Work entry point that runs a new AdTrackingAction on each run, using the shared AskBaseJob
 * timeout and result mapping.
 */
package com.evverel.job.advertisements

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class AdTrackingJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    public override fun getAction(): JobAction {
        return AdTrackingAction()
    }

    companion object {
        const val TAG = "AdTrackingJob"
    }
}
