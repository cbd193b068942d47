/*
 * Runs a JobAction inside a WorkManager coroutine worker and maps its callback to a Result. doWork
 * waits up to five seconds. getResult registers a listener before calling execute, then suspends
 * until the action reports.
 */
package com.evverel.job.base

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.evverel.job.listener.JobActionFinishListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

abstract class AskBaseJob(appContext: Context, workerParams: WorkerParameters): CoroutineWorker(appContext, workerParams) {

    abstract fun getAction(): JobAction
    private val timeoutTime = 5000L

    override suspend fun doWork(): Result {
        // Stays failure when the timeout expires first, because withTimeoutOrNull then cancels the
        // wait and the assignment never runs.
        var result: Result = Result.failure()

        withTimeoutOrNull(timeoutTime) {
            result = getResult(getAction())
        }

        return result
    }

    private suspend fun getResult(action: JobAction) = suspendCancellableCoroutine<Result> {
        action.setListener(object : JobActionFinishListener {
            override fun onActionFinished(reschedule: Boolean) {
                // A finished action either succeeded or asks to be retried later
                it.resume(if (reschedule) ListenableWorker.Result.retry() else ListenableWorker.Result.success())
            }

            override fun onActionFailed() {
                it.resume(ListenableWorker.Result.failure())
            }
        })
        // execute runs only after the listener is set, so an action that finishes at once can
        // still resume the coroutine.
        action.execute()
    }
}
