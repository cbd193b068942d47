/*
 * Shows the question-sent dialog built from the given title when the action runs, adding it
 * through the activity's fragment manager under a fixed tag.
 */
package com.evverel.social.instagram.sharestories.question

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.util.FragmentUtils

class QuestionSentDialogOpenAction(private val title: String) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val dialog = QuestionSentDialog.newInstance(title)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "QuestionSentDialogOpenAction")
    }
}
