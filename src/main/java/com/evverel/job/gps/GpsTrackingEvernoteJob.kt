/*
 * A WorkManager worker on AskBaseJob whose getAction returns a TrackGpsLocationTask built from the
 * application context.
 */
package com.evverel.job.gps

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.util.gps.TrackGpsLocationTask

class GpsTrackingEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    override fun getAction(): JobAction {
        // The string passed matches this job's class name.
        return TrackGpsLocationTask(applicationContext, "GpsTrackingEvernoteJob")
    }

    companion object
}
