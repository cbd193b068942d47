/*
 * A WorkManager worker on AskBaseJob whose getAction returns a new ConfigUpdateAction on each
 * call.
 */
package com.evverel.job.rlt

import android.content.Context
import androidx.work.WorkerParameters
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class ConfigUpdateEvernoteJob(appContext: Context, workerParams: WorkerParameters) : AskBaseJob(appContext, workerParams) {

    override fun getAction(): JobAction {
        return ConfigUpdateAction()
    }

    companion object
}
