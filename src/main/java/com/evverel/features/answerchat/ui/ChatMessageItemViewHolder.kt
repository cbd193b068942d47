/*
 * Binds one chat message row. applyData casts the thread item's question to a ChatMessage and
 * stores it in the row's tag. It then fills in the time, the author, the linkified body and a
 * background color chosen by comparing the author with the chat owner. setTimestampVisibility and
 * setUserInfoVisibility read the current visibility of the time and name views, so they rely on
 * applyData having run first. Touches on the body go through a custom movement method, and a
 * confirmed single tap reads the tag back and reports that message to the action listener.
 */
package com.evverel.features.answerchat.ui

import android.text.Spannable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.HideableChatMessageInfo
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.setVisible
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.holders.ThreadChattingItemViewHolder
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.CustomTouchableMovementMethod
import com.evverel.util.links.LinkBuilderHelper
import com.evverel.util.theme.ThemeUtils

open class ChatMessageItemViewHolder(
    private val view: View,
    private val ownerUser: User,
    private val messageActionListener: ChatAdapter.MessageActionListener
) :
    BaseViewHolder<ThreadItemInterface>(view), HideableChatMessageInfo {
    /**
     * Nullable because the inflated layout may not contain an avatar view, so every use goes
     * through a safe call.
     */
    private val avatarView: AvatarInitialsView? = view.findViewById(R.id.chatMessageAvatarView)
    private val authorNameView: EmojiAppCompatTextView = view.findViewById(R.id.chatMessageAuthor)
    private val authorDotView: AppCompatTextView = view.findViewById(R.id.chatMessageAuthorDot)
    private val messageTime: AppCompatTextView = view.findViewById(R.id.chatMessageTime)
    private val authorContainer: LinearLayout = view.findViewById(R.id.chatMessageAuthorContainer)
    protected val messageTextView: AppCompatTextView = view.findViewById(R.id.chatMessageText)
    /**
     * Built once per holder and reused for every message bound to it. The tap handler reads the
     * message from itemView.tag rather than capturing it, so rebinding needs no new instance.
     */
    private var messageTouchableMovementMethod: CustomTouchableMovementMethod =
        TextTouchableMovementMethod(QuestionGestureListener())

    override fun applyData(item: ThreadItemInterface) {
        val message = item.questionItem as ChatMessage
        // onSingleTapConfirmed reads this tag back, so it must be set before any tap. A
        // questionItem that is not a ChatMessage makes the cast above throw.
        itemView.tag = message
        applyTime(message)
        applyUser(item.questionUser)
        applyMessage(message)
        applyBackground(message)
    }

    /**
     * Compares by uid only, so a null uid matches when the owner's uid is also null.
     */
    private fun isUserChatOwner(uid: String?): Boolean = ownerUser.uid == uid

    private val isCurrentUserChatOwner: Boolean
        get() = ownerUser.isSelfProfile()

    protected open fun applyBackground(chatMessage: ChatMessage) {

        // The owner check comes first, so an owner's message gets seaLight before the isOwn branch
        // is reached. For example, a non-owner current user's own message gets the theme color,
        // and another non-owner's message gets black_opacity_30.
        @ColorInt val backgroundTextColor: Int =
            when {
                // chat owner wrote the message
                isUserChatOwner(chatMessage.uid) -> ContextCompat.getColor(
                    view.context,
                    R.color.seaLight
                )
                // current user wrote the message
                chatMessage.isOwn -> if (this.isCurrentUserChatOwner) {
                    ContextCompat.getColor(
                        view.context,
                        R.color.seaLight
                    )
                } else {
                    ContextCompat.getColor(
                        view.context,
                        ThemeUtils.getInstance().colorForCurrentTheme
                    )
                }
                else -> ContextCompat.getColor(view.context, R.color.black_opacity_30)
            }

        messageTextView.setBackgroundColor(backgroundTextColor)
    }

    private fun applyTime(message: ChatMessage) {
        messageTime.text = message.prettyTime
    }

    private fun applyUser(user: User?) {
        // The author is hidden for the chat owner's messages and when there is no user. The
        // isUserVisible check already guarantees a non-null user for the assertion below.
        val isUserVisible: Boolean = user != null && !isUserChatOwner(user.uid)

        if (isUserVisible) {
            val listener: ThreadChattingItemViewHolder.OwnerAvatarClick =
                ThreadChattingItemViewHolder.OwnerAvatarClick(user!!.uid)
            authorNameView.text = user.fullName
            authorNameView.requestLayout()
            authorNameView.setOnClickListener(listener)

            avatarView?.setUserName(user.fullName)
            avatarView?.setPlaceholder(R.drawable.ic_empty_avatar)
            avatarView?.setOnClickListener(listener)
            avatarView?.setImageUrl(user.avatarThumbUrl)
        }

        // Set outside the if, so a recycled row that showed an author is hidden again when it is
        // rebound to an owner message.
        authorNameView.setVisible(isUserVisible)
        avatarView?.apply { setVisible(isUserVisible) }
        authorDotView.setVisible(isUserVisible)
    }

    private fun applyMessage(message: ChatMessage) {
        // URLs and mentions in the single-line body are turned into white bold spans.
        messageTextView.text = applyUrlAndMention(message.singleLineBody)
        messageTextView.movementMethod = messageTouchableMovementMethod
    }

    private fun applyUrlAndMention(message: String): CharSequence {
        return LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD)
            .applyUrlsAndMentions(messageTextView.context, message)
    }

    override fun setTimestampVisibility(visible: Boolean) {
        messageTime.setVisible(visible)
        // The dot shows only when both the time and the name are visible, and the container hides
        // only when both are hidden. For example, with the time hidden and the name visible, the
        // dot is gone but the container stays.
        authorDotView.setVisible(messageTime.visibility == View.VISIBLE && authorNameView.visibility == View.VISIBLE)
        authorContainer.setVisible(authorNameView.visibility == View.VISIBLE || messageTime.visibility == View.VISIBLE)
    }

    /**
     * Unlike applyUser, visible true shows the name and avatar even for the chat owner.
     */
    override fun setUserInfoVisibility(visible: Boolean) {
        avatarView?.apply { setVisible(visible) }
        authorNameView.setVisible(visible)
        // Recomputed after the name changes, using the same rule as setTimestampVisibility.
        authorDotView.setVisible(messageTime.visibility == View.VISIBLE && authorNameView.visibility == View.VISIBLE)
        authorContainer.setVisible(authorNameView.visibility == View.VISIBLE || messageTime.visibility == View.VISIBLE)
    }

    inner class TextTouchableMovementMethod(listener: QuestionGestureListener) :
        CustomTouchableMovementMethod() {
        private val gestureDetector: GestureDetector =
            GestureDetector(context, listener)

        override fun onTouchEvent(
            textView: TextView,
            spannable: Spannable,
            event: MotionEvent
        ): Boolean {
            // The base call runs first so it can update touched for this event.
            super.onTouchEvent(textView, spannable, event)
            val action: Int = event.action
            // On ACTION_DOWN, a touched value set by the base call short-circuits the return
            // below, so the detector never sees that down event. For every other action touched is
            // cleared, and the event goes to the gesture detector.
            if (action != MotionEvent.ACTION_DOWN) {
                touched = false
            }
            return touched || gestureDetector.onTouchEvent(event)
        }
    }

    inner class QuestionGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Reports the up event as handled. The click itself is sent later, from
            // onSingleTapConfirmed.
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            messageActionListener.onMessageClick(
                itemView, itemView.tag as ChatMessage
            )
            // Clears the row's pressed state after the click has been reported.
            itemView.isPressed = false
            return true
        }
    }
}
