/*
 * Worker that hands its work to the shared AskBaseJob flow, supplying a new
 * FirebaseRemoteConfigBITrackAction whenever getAction is called.
 */
package com.evverel.job.firebase

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class FirebaseRemoteConfigBITrackJob(appContext: Context, workerParams: WorkerParameters) :
        AskBaseJob(appContext, workerParams) {
    override fun getAction(): JobAction {
        return FirebaseRemoteConfigBITrackAction()
    }

}
