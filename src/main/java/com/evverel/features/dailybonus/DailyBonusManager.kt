/*
 * Decides whether to schedule the job behind the daily bonus and holds the loaded bonus.
 * tryToScheduleDailyBonus runs checks in order (feature flag, running job, registration window,
 * shown today) and only then replaces any running job. Job state is read and cancelled by the tag
 * "DailyBonusJob".
 */
package com.evverel.features.dailybonus

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.user.UserManager
import com.evverel.job.AskJobManager
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.datetime.DateTimeUtils
import com.evverel.util.log.Logger
import java.util.UUID

class DailyBonusManager(
        private val jobManager: AskJobManager,
        private val userManager: UserManager,
        private val localStorage: LocalStorage,
) {
    private val appConfiguration = AppConfiguration.instance()
    private val TAG = "DailyBonusManager"

    var dailyBonus: DailyBonus? = null
    private var jobId: UUID? = null

    /**
     * JvmOverloads adds a no-argument overload for Java callers, which schedules unforced.
     */
    @JvmOverloads
    fun tryToScheduleDailyBonus(isForced: Boolean = false) {
        Logger.d(TAG, "Trying to schedule a job")
        if (appConfiguration.isDailyBonusEnabled.not()) {
            Logger.d(TAG, "Daily Bonus is DISABLED. Nothing to schedule")
            return
        }
        // A forced call passes this check, then cancels the running job and reschedules it with no
        // delay.
        if (isDailyBonusRequestJobRunning() && !isForced) {
            Logger.d(TAG, "Daily Bonus Request Job already running")
            return
        }
        if (isFeatureTimeExpired()) {
            Logger.d(TAG, "User created more then 7 day ago, Daily Bonus is Expired. Nothing to schedule")
            return
        }
        if (localStorage.canShowDailyBonusToday().not()) {
            Logger.d(TAG, "Daily Bonus Dialog was already shown today")
            return
        }
        cancelJobIfNeed()
        // Forced scheduling starts at once; otherwise the delay comes from the configuration.
        val scheduleDelaySec: Int = if (isForced) 0 else appConfiguration.dailyBonusDialogShowDelaySeconds
        jobId = jobManager.scheduleDailyBonus(scheduleDelaySec)
        Logger.d(TAG, "Job scheduled")
    }

    fun cancelJobIfNeed() {
        if (isDailyBonusRequestJobRunning()) {
            cancelJob()
        }
    }

    fun clearDailyBonus() {
        dailyBonus = null
    }

    fun hasDailyBonus() = dailyBonus != null

    fun isDailyBonusSession() = isDailyBonusRequestJobRunning() || localStorage.isDailyBonusSession

    private fun isDailyBonusRequestJobRunning() = jobManager.isJobRunning("DailyBonusJob")

    /**
     * Expired unless the days since registration fall in 0 to 7: 7 days keeps the feature, 8 or a
     * negative count ends it.
     */
    private fun isFeatureTimeExpired() = DateTimeUtils.getDaysAfterRegistration(userManager.user.createdAt) !in (0 until 8)

    private fun cancelJob() {
        Logger.d(TAG, "Job canceled")
        jobManager.cancelAllJobsByTag("DailyBonusJob")
    }
}
