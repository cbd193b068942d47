/*
 * Opens ComposeAnswerActivity for a result, sending the wall question's id, body and type plus
 * prefilled answer text. It then replaces the default transition with slide animations. An
 * optional follow-up action goes along as well.
 */
package com.evverel.core.adapter.clickactions

import android.app.Activity
import android.content.Intent

import com.evverel.R
import com.evverel.answering.ComposeAnswerActivity
import com.evverel.model.domain.wall.WallQuestion

class OpenThreadAnswerComposerAction(
    private val wallQuestion: WallQuestion,
    private val answerText: String,
    private val action: ComposeAnswerActivity.AnswerComposerOpenAction?
) : Action<Activity> {

    override fun execute(activity: Activity) {
        val intent = Intent(activity, ComposeAnswerActivity::class.java)
        intent.putExtra("questionId", wallQuestion.qid)
        intent.putExtra("questionContent", wallQuestion.body)
        intent.putExtra("answerText", answerText)
        intent.putExtra("questionType", wallQuestion.type)
        // The follow-up action is sent as its enum name string, and the extra is left out entirely
        // when no action was given.
        action?.let { intent.putExtra("afterOpenAction", action.name) }
        activity.startActivityForResult(intent, REQUEST_CODE_COMPOSE)
        // This must run right after the start call so that the slide animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    companion object {
        private const val REQUEST_CODE_COMPOSE = 555
    }
}
