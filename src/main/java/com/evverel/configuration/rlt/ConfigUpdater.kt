/*
 * Schedules and cancels one periodic configuration-refresh job through the injected job manager.
 * It keeps the job's id in memory and mirrors the running state in localStorage.
 */
package com.evverel.configuration.rlt

import com.evverel.job.AskJobManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import java.util.UUID
import org.koin.core.KoinComponent
import org.koin.core.inject

private const val TAG = "ConfigUpdater"

object ConfigUpdater: KoinComponent {

    /**
     * 7200 seconds is two hours, passed as both arguments of the schedule call.
     */
    private const val intervalSeconds = 7200
    private var jobId: UUID? = null
    private val jobManager: AskJobManager by inject()
    private val localStorage: LocalStorage by inject()

    fun scheduleUpdate() {
        // A repeated call overwrites jobId, so only the newest job can be cancelled here.
        jobId = jobManager.scheduleRltConfigUpdate(intervalSeconds,
                intervalSeconds)
        Logger.d(TAG,"ConfigUpdater scheduled, set started to true")
        localStorage.isConfigUpdaterStarted = true
    }

    fun cancelUpdates() {
        Logger.d(TAG,"ConfigUpdater canceled, set started to false")
        jobManager.cancelJob(jobId)
        localStorage.isConfigUpdaterStarted = false
    }
}
