/*
 * Schedules a recurring configuration update job through the injected job manager and stores a
 * started flag in local storage. Cancelling uses the job id kept in memory. That id is null until
 * scheduleUpdate has run in the current process.
 */
package com.evverel.configuration

import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import com.evverel.util.log.Logger

import java.util.UUID

import org.koin.core.KoinComponent
import org.koin.core.inject

object ConfigUpdater : KoinComponent {

    private var jobId: UUID? = null

    private val jobManager: AskJobManager by inject()
    private val localStorage: LocalStorage by inject()

    fun scheduleUpdate() {
        // Interval and flex, in seconds
        jobId = jobManager.scheduleRltConfigUpdate(7200, 7200)
        Logger.d("ConfigUpdater", "ConfigUpdater scheduled, set started to true")
        localStorage.setConfigUpdaterStarted(true)
    }

    fun cancelUpdates() {
        Logger.d("ConfigUpdater", "ConfigUpdater canceled, set started to false")
        jobManager.cancelJob(jobId)
        localStorage.setConfigUpdaterStarted(false)
    }
}
