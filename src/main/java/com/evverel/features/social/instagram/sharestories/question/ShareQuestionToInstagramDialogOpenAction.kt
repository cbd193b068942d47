/*
 * A click action that opens InstagramShareStoriesDialog for a question. It passes the question
 * text and the tracking screen name, and shows the dialog on the activity's support fragment
 * manager through the state-loss-tolerant helper, under a fixed tag.
 */
package com.evverel.features.social.instagram.sharestories.question

import androidx.fragment.app.FragmentActivity

import com.evverel.core.clickactions.Action
import com.evverel.features.social.instagram.sharestories.InstagramShareStoriesDialog
import com.evverel.util.FragmentUtils

class ShareQuestionToInstagramDialogOpenAction(
    val questionText: String,
    private val trackingScreenName: String
) : Action<FragmentActivity> {

    override fun execute(activity: FragmentActivity) {
        val instagramShareStoriesDialog =
            InstagramShareStoriesDialog.newInstance(questionText, trackingScreenName)
        FragmentUtils.showFragmentAllowingStateLoss(
            activity.supportFragmentManager,
            instagramShareStoriesDialog,
            "InstagramShareStoriesDialog"
        )
    }
}
