package com.evverel.job.advertisement

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class AdTrackingEvernoteJob : AskBaseJob() {

    /**
     * Each run builds a fresh AdTrackingAction; the base job executes whatever this returns.
     */
    override fun getAction(): JobAction {
        return AdTrackingAction()
    }

    companion object
}
