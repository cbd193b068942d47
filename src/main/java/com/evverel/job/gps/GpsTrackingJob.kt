/*
 * Work job that, through its base AskBaseJob, hands over a TrackGpsLocationTask built from the
 * application context and this job's tag as its action.
 */
package com.evverel.job.gps

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.util.gps.TrackGpsLocationTask

class GpsTrackingJob(private val appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {
    public override fun getAction(): JobAction {
        return TrackGpsLocationTask(appContext, TAG)
    }

    companion object {
        private const val TAG = "GpsTrackingJob"
    }
}
