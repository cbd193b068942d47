/*
 * Binds a chat-thread question item on top of the base thread holder, adding the asker's name, the
 * question time and, when the item has an answer, the owner's avatar. The answer flag is fixed at
 * construction: init uses it to show or hide the answer section, and openAnswer and chat
 * navigation do nothing without it. Taps on the asker or the owner go through a single-click
 * listener that opens that user's profile.
 */
package com.evverel.thread.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.extensions.setVisible
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.OnSingleClickListener
import com.evverel.wall.QuestionListItemConfig
import com.evverel.wall.WallQuestionItem

open class ThreadChattingItemViewHolder(private val view: View, mediaHolder: MediaHolder?, config: QuestionListItemConfig, withMedia: Boolean,
                                        private val ownerUser: User, private val hasAnswer: Boolean) : ThreadItemViewHolder(view, mediaHolder, config, withMedia) {

    private val threadChattingAnswerRoot: View = view.findViewById(R.id.threadChattingAnswerRoot)
    /**
     * These views are nullable because findViewById returns null when the layout lacks the id;
     * every use goes through a safe call, so a missing view is skipped.
     */
    private val answerAvatarView: AvatarInitialsView? = view.findViewById(R.id.answerAvatarView)
    private val questionAuthorView: EmojiAppCompatTextView? = view.findViewById(R.id.questionAuthor)
    private val questionDotView: AppCompatTextView? = view.findViewById(R.id.questionAuthorDot)
    private val questionTime: AppCompatTextView? = view.findViewById(R.id.questionTime)

    init {
        if (hasAnswer) {
            applyUserAnswerAvatar()
            // answerAuthor comes from the parent holder and opens the owner's profile, the same
            // target as the answer avatar.
            answerAuthor?.setOnClickListener(OwnerAvatarClick(ownerUser.uid))
        }
        threadChattingAnswerRoot.setVisible( hasAnswer)
    }

    override fun openAnswer() {
        if (hasAnswer) {
            super.openAnswer()
        }
    }

    override fun performChatNavigation() {
        openAnswer()
    }

    override fun applyData(item: WallQuestionItem<*>) {
        super.applyData(item)
        applyUserQuestion(item.getQuestionUser())
        // Must follow applyUserQuestion, because the dot's visibility is read from the author view
        // that call has just set.
        applyQuestionTime(item)
    }

    override fun getLikeTrackingSource(): String {
        return "thread_chat"
    }

    private fun applyUserQuestion(user: User?) {
        if (user != null) {
            questionAuthorView?.visibility = View.VISIBLE
            questionAuthorView?.text = user.fullName
            questionAuthorView?.setOnClickListener(OwnerAvatarClick(user.uid))
        } else {
            questionAuthorView?.visibility = View.GONE
        }
    }

    private fun applyQuestionTime(item: WallQuestionItem<*>) {
        // The as cast throws ClassCastException if the item's question is not a WallQuestion.
        questionTime?.text = (item.getQuestionItem() as WallQuestion).prettyTime
        // The dot sits between name and time, so it is shown only when the author is visible; if
        // the author view is missing, the comparison is against null and the dot is hidden.
        questionDotView?.setVisible( questionAuthorView?.visibility == View.VISIBLE)
    }

    private fun applyUserAnswerAvatar() {
        answerAvatarView?.setUserName(ownerUser.fullName)
        // placeholder drawable resource
        answerAvatarView?.setPlaceholder(R.drawable.ic_empty_avatar)
        answerAvatarView?.setOnClickListener(OwnerAvatarClick(ownerUser.uid))
        answerAvatarView?.setImageUrl(ownerUser.avatarThumbUrl)
    }

    override fun mediaNeedPaddingsAndRounding(): Boolean {
        return false
    }

    class OwnerAvatarClick(private val uid: String) : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            OpenUserProfileAction(uid).execute(v.context)
        }
    }
}
