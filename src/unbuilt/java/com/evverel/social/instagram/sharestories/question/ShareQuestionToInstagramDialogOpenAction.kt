/*
 * Opens the share-stories dialog for a question when the action runs. It passes in the question
 * text and the tracking screen name, and adds the dialog to the activity's fragment manager under
 * a fixed tag.
 */
package com.evverel.social.instagram.sharestories.question

import androidx.fragment.app.FragmentActivity
import com.evverel.core.adapter.clickactions.Action
import com.evverel.social.instagram.sharestories.InstagramShareStoriesDialog
import com.evverel.util.FragmentUtils

class ShareQuestionToInstagramDialogOpenAction(private val questionText: String, private val trackingScreenName: String) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val dialog = InstagramShareStoriesDialog.newInstance(questionText, trackingScreenName)
        FragmentUtils.showFragmentAllowingStateLoss(activity.supportFragmentManager, dialog, "InstagramShareStoriesDialog")
    }
}
