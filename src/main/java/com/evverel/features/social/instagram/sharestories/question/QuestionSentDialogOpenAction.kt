/*
 * A click action that shows QuestionSentDialog with the given title over the activity. It uses the
 * state-loss-tolerant show helper and a fixed fragment tag.
 */
package com.evverel.features.social.instagram.sharestories.question

import androidx.fragment.app.FragmentActivity

import com.evverel.core.clickactions.Action
import com.evverel.util.FragmentUtils

class QuestionSentDialogOpenAction(val title: String) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val questionSentDialog = QuestionSentDialog.newInstance(title)

        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            questionSentDialog,
            "QuestionSentDialogOpenAction"
        )
    }
}
