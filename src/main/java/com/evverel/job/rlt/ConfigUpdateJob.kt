/*
 * Worker that gives a new ConfigUpdateAction each time getAction is called; it reads no input
 * data.
 */
package com.evverel.job.rlt

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction

class ConfigUpdateJob(
    appContext: Context,
    workerParams: WorkerParameters
) : AskBaseJob(appContext, workerParams) {

    override fun getAction(): JobAction = ConfigUpdateAction()
}
