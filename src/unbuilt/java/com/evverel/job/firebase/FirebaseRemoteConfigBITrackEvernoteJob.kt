package com.evverel.job.firebase

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class FirebaseRemoteConfigBITrackEvernoteJob : AskBaseJob() {

    /**
     * Each run builds a fresh FirebaseRemoteConfigBITrackAction for the base job to execute.
     */
    override fun getAction(): JobAction {
        return FirebaseRemoteConfigBITrackAction()
    }

    companion object
}
