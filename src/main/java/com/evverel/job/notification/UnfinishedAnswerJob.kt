/*
 * Builds a worker that turns its input data into an UnfinishedAnswerAction, giving it the context,
 * the question id and the injected storage. The action also gets a flag that is true only when the
 * user is logged in and the remote configuration enables unfinished answers. If EXTRA_QUESTION_ID
 * is missing, getAction throws because of `!!`.
 */
package com.evverel.job.notification

import android.content.Context

import androidx.work.WorkerParameters

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.job.base.AskBaseJob
import com.evverel.job.base.JobAction
import com.evverel.storage.prefs.LocalStorage

import org.koin.core.KoinComponent
import org.koin.core.inject

class UnfinishedAnswerJob(
    private val appContext: Context,
    workerParams: WorkerParameters
) : AskBaseJob(appContext, workerParams), KoinComponent {
    companion object {
        const val TAG = "UnfinishedAnswerJob_"
        const val EXTRA_QUESTION_ID = "unfinished_answer_qid"
    }

    private val localStorage by inject<LocalStorage>()

    override fun getAction(): JobAction =
        UnfinishedAnswerAction(
            appContext, shouldShowUnfinishedAnswerNotification(),
            inputData.getString(EXTRA_QUESTION_ID)!!, localStorage
        )

    private fun shouldShowUnfinishedAnswerNotification(): Boolean =
        localStorage.isUserLoggedIn &&
                AppConfiguration.instance().isUnfinishedAnswersEnabled
}
