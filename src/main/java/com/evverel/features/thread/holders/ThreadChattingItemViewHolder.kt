/*
 * Binds a question row in the thread chat, adding a question author name, its time and an optional
 * answer area for ownerUser on top of the base thread holder. hasAnswer is fixed at construction.
 * When it is true, the init block fills the answer avatar; when it is false, the answer area is
 * hidden and openAnswer and chat navigation do nothing. applyData runs the base binding first,
 * then sets the author, then the time.
 */
package com.evverel.features.thread.holders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.core.view.mediaholders.MediaHolder
import com.evverel.extensions.setVisible
import com.evverel.features.wall.QuestionListItemConfig
import com.evverel.features.wall.WallQuestionItem
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.util.click.OnSingleClickListener

open class ThreadChattingItemViewHolder(
    val view: View,
    holder: MediaHolder?,
    config: QuestionListItemConfig?,
    foreign: Boolean,
    private val ownerUser: User,
    private val hasAnswer: Boolean) : ThreadItemViewHolder(view, holder, config, foreign) {

    private val threadChattingAnswerRoot: View = view.findViewById(R.id.threadChattingAnswerRoot)
    /**
     * These views are nullable, so every use goes through a safe call and does nothing when
     * findViewById found no such view.
     */
    private val answerAvatarView: AvatarInitialsView? = view.findViewById(R.id.answerAvatarView)
    private val questionAuthorView: EmojiAppCompatTextView? = view.findViewById(R.id.questionAuthor)
    private val questionDotView: AppCompatTextView? = view.findViewById(R.id.questionAuthorDot)
    private val questionTime: AppCompatTextView? = view.findViewById(R.id.questionTime)

    override fun mediaNeedPaddingsAndRounding() = false

    override fun getLikeTrackingSource() = "thread_chat"

    /**
     * Runs once per holder, so the answer avatar and its click target show ownerUser for the
     * holder's whole life, not per bound item.
     */
    init {
        if (hasAnswer) {
            applyUserAnswerAvatar()
            answerAuthor?.setOnClickListener(OwnerAvatarClick(ownerUser.uid))
        }
        threadChattingAnswerRoot.setVisible(hasAnswer)
    }

    // Only opens the answer when this item has one
    override fun openAnswer() {
        if (hasAnswer) {
            super.openAnswer()
        }
    }

    /**
     * Chat navigation goes to the answer, so it is subject to the same hasAnswer guard as
     * openAnswer.
     */
    override fun performChatNavigation() {
        openAnswer()
    }

    override fun applyData(item: WallQuestionItem<*>) {
        super.applyData(item)
        applyUserQuestion(item.questionUser)
        applyQuestionTime(item)
    }

    /**
     * A null user hides the name, which in turn hides the separator dot in applyQuestionTime.
     */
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
        questionTime?.text = (item.questionItem as WallQuestion).getPrettyTime()
        // Reads the visibility that applyUserQuestion has just set, so that call must come first;
        // for example, a null questionUser leaves the author GONE and the dot hidden.
        questionDotView?.setVisible(questionAuthorView?.visibility == View.VISIBLE)
    }

    private fun applyUserAnswerAvatar() {
        answerAvatarView?.setUserName(ownerUser.fullName)
        answerAvatarView?.setPlaceholder(R.drawable.ic_empty_avatar)
        answerAvatarView?.setOnClickListener(OwnerAvatarClick(ownerUser.uid))
        answerAvatarView?.setImageUrl(ownerUser.avatarThumbUrl)
    }

    /**
     * Opens the profile for uid through OnSingleClickListener; it is used for the owner's avatar
     * and answer author as well as for the question author.
     */
    class OwnerAvatarClick(val uid: String) : OnSingleClickListener() {
        override fun onSingleClick(view: View) {
            OpenUserProfileAction(uid).execute(view.context)
        }
    }
}
