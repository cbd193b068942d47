package com.evverel.job.rlt

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class ConfigUpdateEvernoteJob : AskBaseJob() {

    /**
     * Each run builds a fresh ConfigUpdateAction for the base job to execute.
     */
    override fun getAction(): JobAction {
        return ConfigUpdateAction()
    }

    companion object
}
