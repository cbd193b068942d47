package com.evverel.job

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import com.evverel.job.advertisements.AdTrackingJob
import com.evverel.job.appopen.AppOpeningLoggerJob
import com.evverel.job.bi.BICardsTrackingJob
import com.evverel.job.dailybonus.DailyBonusJob
import com.evverel.job.firebase.FirebaseRemoteConfigBITrackJob
import com.evverel.job.gps.GpsTrackingJob
import com.evverel.job.notification.LocalNotificationJob
import com.evverel.job.notification.UnfinishedAnswerJob
import com.evverel.job.rlt.ConfigUpdateJob
import com.evverel.job.tabnotification.TabNotificationJob
import com.evverel.job.trackview.TrackViewJob
import com.evverel.util.log.Logger
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Simple facade to schedule jobs with [WorkManager]
 *
 * @param context is used to instantiate [WorkManager]
 */
open class AskJobManager(val context: Context) {

    /**
     * Work manager used to schedule jobs
     */
    private val workManager: WorkManager = WorkManager.getInstance(context)

    /**
     * Schedules an ad tracking job
     *
     * @param delayInSeconds delay in seconds
     * @return returns scheduled job id
     */
    fun scheduleAdTracking(delayInSeconds: Int): UUID {
        // The fixed tag lets callers check or cancel ad tracking with isJobRunning and
        // cancelAllJobsByTag without keeping the id.
        val request = OneTimeWorkRequest.Builder(AdTrackingJob::class.java)
                .setInitialDelay(delayInSeconds.toLong(), TimeUnit.SECONDS)
                .setConstraints(networkConnectedConstraint)
                .addTag("AdTrackingJob")
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for AdTracking scheduled with id: ${request.id}")
        // The id is the only handle for cancelJob on requests without a tag.
        return request.id
    }

    /**
     * Schedules an app opening logger job
     *
     * @return returns scheduled job id
     */
    fun scheduleAppOpeningLogger(): UUID {
        // No tag and no delay: it runs as soon as the network is connected and can be cancelled
        // only by the returned id.
        val request = OneTimeWorkRequest.Builder(AppOpeningLoggerJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for AppOpeningLogger scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules a BI cards tracking job
     *
     * @return returns scheduled job id
     */
    fun scheduleBICardsTracking(): UUID {
        // Same job class as scheduleBIPageViewBatchTracking; the false flag selects cards
        // tracking.
        val inputData = workDataOf("page_view_track" to false)

        val request = OneTimeWorkRequest.Builder(BICardsTrackingJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .setInputData(inputData)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for BICardsTracking scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules Firebase remote config BI tracking job
     *
     * @return returns scheduled job id
     */
    fun scheduleBIFirebaseRemoteConfigTracking(): UUID {
        val request = OneTimeWorkRequest.Builder(FirebaseRemoteConfigBITrackJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for BIFirebaseRemoteConfigTracking scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules BI page view batch tracking job
     *
     * @param delayInSeconds delay in seconds
     * @return returns scheduled job id
     */
    fun scheduleBIPageViewBatchTracking(delayInSeconds: Int): UUID {
        // Same job class as scheduleBICardsTracking; the true flag selects page view batch
        // tracking.
        val inputData = workDataOf("page_view_track" to true)

        val request = OneTimeWorkRequest.Builder(BICardsTrackingJob::class.java)
                .setInitialDelay(delayInSeconds.toLong(), TimeUnit.SECONDS)
                .setConstraints(networkConnectedConstraint)
                .setInputData(inputData)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for BIPageViewBatchTracking scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules daily bonus job
     *
     * @param delayInSeconds delay in seconds
     * @return returns scheduled job id
     */
    fun scheduleDailyBonus(delayInSeconds: Int): UUID {
        // Tagged like ad tracking so a pending daily bonus can be found by tag.
        val request = OneTimeWorkRequest.Builder(DailyBonusJob::class.java)
                .setInitialDelay(delayInSeconds.toLong(), TimeUnit.SECONDS)
                .setConstraints(networkConnectedConstraint)
                .addTag("DailyBonusJob")
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for DailyBonus scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules local notifications job
     *
     * @param delayInSeconds delay in seconds
     * @return returns scheduled job id
     */
    fun scheduleLocalNotification(delayInSeconds: Int): UUID {
        val request = OneTimeWorkRequest.Builder(LocalNotificationJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .setInitialDelay(delayInSeconds.toLong(), TimeUnit.SECONDS)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for LocalNotification scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules tab notification job
     *
     * @param shouldUpdateCounter a flag indicating whether a counter should be updated
     * @param readMark a mark that points out the message number that was already read/visited by a user
     * @return returns scheduled job id
     */
    fun scheduleTabNotification(shouldUpdateCounter: Boolean? = null, readMark: String? = null): UUID {
        // A null argument is stored as a null value under its key, so the job sees the key as
        // unset.
        val inputData = workDataOf(
                "should_update_counter" to shouldUpdateCounter,
                "read_mark" to readMark)

        val request = OneTimeWorkRequest.Builder(TabNotificationJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .setInputData(inputData)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for TabNotification scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules trackView job with given [Data]
     *
     * @param data input data of view track job
     * @return returns scheduled job id
     */
    fun scheduleTrackView(data: Data): UUID {
        // The caller's Data is passed through unchanged; this method adds no keys.
        val request = OneTimeWorkRequest.Builder(TrackViewJob::class.java)
                .setConstraints(networkConnectedConstraint)
                .setInputData(data)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for TrackView scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Schedules reminder about unfinished answer
     *
     * @param questionId is given to separate different jobs with different questions
     * @param delayInMinutes interval between the current moment and desired
     * @return returns scheduled job id
     */
    fun scheduleUnfinishedAnswerReminder(questionId: String, delayInMinutes: Long): UUID {
        val inputData = workDataOf("unfinished_answer_qid" to questionId)
        // This delay is in minutes, unlike the other jobs, which take seconds.
        val request = OneTimeWorkRequest.Builder(UnfinishedAnswerJob::class.java)
                .setInitialDelay(delayInMinutes, TimeUnit.MINUTES)
                .setConstraints(networkConnectedConstraint)
                .setInputData(inputData)
                .addTag("UnfinishedAnswerJob_" + questionId)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for Unfinished answer scheduled with id: ${request.id}" + " for qId = $questionId")
        return request.id
    }

    /**
     * Schedules rlt update job
     *
     * @param initialDelayInSeconds initial delay before first job run in seconds
     * @param repeatIntervalInSeconds interval between job repetitions in seconds
     * @return returns scheduled job uuid
     */
    fun scheduleRltConfigUpdate(initialDelayInSeconds: Int, repeatIntervalInSeconds: Int): UUID {
        // WorkManager raises any repeat interval below 15 minutes to 15 minutes, so 60 seconds
        // here still repeats every 900 seconds.
        val request = PeriodicWorkRequest.Builder(ConfigUpdateJob::class.java,
                repeatIntervalInSeconds.toLong(), TimeUnit.SECONDS)
                .setConstraints(networkConnectedConstraint)
                .setInitialDelay(initialDelayInSeconds.toLong(), TimeUnit.SECONDS)
                .build()

        // A plain enqueue, not unique work, so every call adds another periodic request next to
        // earlier ones unless the caller cancels the old id first.
        enqueueWork(request)

        Logger.d(LOG_TAG, "work for RltConfigUpdate scheduled with id: ${request.id}")
        return request.id
    }

    /**
     * Network Connected Constraint required to execute the job
     */
    private val networkConnectedConstraint: Constraints
        get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

    private fun enqueueWork(request: WorkRequest) {
        // Each call enqueues a new request; scheduling the same job twice runs it twice.
        workManager.enqueue(request)
    }

    /**
     * Shows whether a job is enqueued or running at the moment
     *
     * @param jobTag for which job is checked
     * @return [Boolean] - true if job is enqueued or running, otherwise - false
     */
    open fun isJobRunning(jobTag: String): Boolean {
        // The returned future's get() blocks the calling thread until WorkManager answers, so
        // calling this on the main thread stalls the UI; failures surface as ExecutionException or
        // InterruptedException.
        val workInfos = workManager.getWorkInfosByTag(jobTag).get()
        for (work in workInfos) {
            // Only ENQUEUED and RUNNING count. BLOCKED, SUCCEEDED, FAILED and CANCELLED work, or a
            // tag with no work at all, gives false.
            if (work.state === WorkInfo.State.ENQUEUED || work.state === WorkInfo.State.RUNNING) {
                return true
            }
        }
        return false
    }

    /**
     * Stops a job, if it was previously scheduled
     *
     * @param uuid is used to find job to cancel
     */
    fun cancelJob(uuid: UUID?) {
        // A null id does nothing.
        uuid?.let { workManager.cancelWorkById(it) }
    }

    /**
     * Stops any work associated with a specific tag
     *
     * @param tag is used to find specific job by
     */
    fun cancelAllJobsByTag(tag: String) {
        workManager.cancelAllWorkByTag(tag)
    }

    /**
     * Schedules the repeating GPS location tracking job
     *
     * @param initialDelayInSeconds initial delay before first job run in seconds
     * @param repeatIntervalInSeconds interval between job repetitions in seconds
     * @return returns scheduled job uuid
     */
    fun scheduleGpsTracking(initialDelayInSeconds: Int, repeatIntervalInSeconds: Int): UUID {
        val request = PeriodicWorkRequest.Builder(GpsTrackingJob::class.java,
                repeatIntervalInSeconds.toLong(), TimeUnit.SECONDS)
                .setConstraints(networkConnectedConstraint)
                .setInitialDelay(initialDelayInSeconds.toLong(), TimeUnit.SECONDS)
                .build()

        enqueueWork(request)

        Logger.d(LOG_TAG, "work for GpsTracking scheduled with id: ${request.id}")
        return request.id
    }

    companion object {
        private const val LOG_TAG = "AskJobManager"
    }
}
