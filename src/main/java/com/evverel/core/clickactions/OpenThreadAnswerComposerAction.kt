/*
 * Opens the answer composer for a wall question as an activity for result. It passes the
 * question's id, body, type and formatted time, plus the prepared answer text, as intent extras.
 * The calling activity later gets the result under REQUEST_CODE_ANSWER_QUESTION.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.R
import com.evverel.features.answering.ComposeAnswerActivity
import com.evverel.model.domain.wall.WallQuestion
import com.safedk.android.utils.Logger

class OpenThreadAnswerComposerAction(private val wallQuestion: WallQuestion, private val answerText: String, private val action: ComposeAnswerActivity.AnswerComposerOpenAction?) : Action<Activity> {
    companion object {
        /**
         * Public so the launching activity can match this code in its result callback.
         */
        const val REQUEST_CODE_ANSWER_QUESTION = 555

        @JvmStatic
        fun safedk_Activity_startActivityForResult(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun execute(activity: Activity) {
        val threadIntent = Intent(activity, ComposeAnswerActivity::class.java)
        threadIntent.putExtra("questionId", wallQuestion.qid)
        threadIntent.putExtra("questionContent", wallQuestion.body)
        threadIntent.putExtra("answerText", answerText)
        threadIntent.putExtra("questionType", wallQuestion.type)
        threadIntent.putExtra("questionTime", wallQuestion.getPrettyTime())
        val afterOpenAction = this.action
        if (afterOpenAction != null) {
            // Set only when an action is given, so a null action leaves the extra absent rather
            // than empty; the value is the enum constant's name.
            threadIntent.putExtra("afterOpenAction", afterOpenAction.name)
        }
        safedk_Activity_startActivityForResult(activity, threadIntent, REQUEST_CODE_ANSWER_QUESTION)
        // Called right after the start so the slide animations replace the default transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }
}
