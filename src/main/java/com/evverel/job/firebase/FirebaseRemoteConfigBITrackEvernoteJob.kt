/*
 * A WorkManager worker on AskBaseJob whose getAction returns a new
 * FirebaseRemoteConfigBITrackAction on each call.
 */
package com.evverel.job.firebase

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class FirebaseRemoteConfigBITrackEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    override fun getAction(): JobAction {
        return FirebaseRemoteConfigBITrackAction()
    }

    companion object
}
