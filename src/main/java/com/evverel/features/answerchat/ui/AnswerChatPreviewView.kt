/*
 * Fills an inflated chat preview layout with one row per chat message. applyChatMessages is the
 * entry point: it clears the container, shows or hides the gradient, then builds each row with
 * getViewForMessage. Each row gets its time, author and text filled in. The row layout is chosen
 * by message.isOwn, but the text colours are chosen by whether the message uid equals the chat
 * owner's uid.
 */
package com.evverel.features.answerchat.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiAppCompatTextView

import com.evverel.R
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.setVisible
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallAnswerChat
import com.evverel.util.TypefaceUtils
import com.evverel.util.links.LinkBuilderHelper

import org.koin.core.KoinComponent

class AnswerChatPreviewView : FrameLayout, KoinComponent {

    private val gradientView: View
    private val messagesContainerView: LinearLayout

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
     * created from code and from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context,
            attrs,
            defStyleAttr) {

        // Passing true attaches the inflated children to this frame, which the findViewById
        // lookups below need in order to find anything.
        LayoutInflater.from(context).inflate(R.layout.view_chat_preview, this, true)
        gradientView = findViewById(R.id.chatPreviewGradient)
        messagesContainerView = findViewById(R.id.chatPreviewMessagesContainer)
    }

    /**
     * The rows and gradient of the previous call are cleared first, so an empty message list
     * leaves the preview empty.
     */
    fun applyChatMessages(wallChat: WallAnswerChat) {
        messagesContainerView.removeAllViews()
        // The gradient flag is true only for more than one message: one message gives false, three
        // give true.
        gradientView.setVisible(wallChat.messages.size > 1)

        if (wallChat.messages.isEmpty()) {
            return
        }

        wallChat.messages.forEach {
            messagesContainerView.addView(getViewForMessage(it, wallChat.owner))
        }
    }

    private fun getViewForMessage(message: ChatMessage, user: User?): View {
        // This picks the layout by isOwn, while applyMessageView colours the row by owner uid, so
        // the two can disagree for the same message.
        val layout = if (message.isOwn) R.layout.item_chat_own_message
        else R.layout.item_chat_other_message
        // Passing the container as parent with attach false gives root LinearLayout params without
        // adding it yet; the cast below relies on that.
        val root = LayoutInflater.from(context).inflate(layout, messagesContainerView, false)
        val layoutParams = root.layoutParams as LinearLayout.LayoutParams

        layoutParams.apply {
            marginStart = 0
            marginEnd = 0
        }

        root.layoutParams = layoutParams

        applyTime(root, message)
        applyUser(root, message)
        // With a null owner the left side is null, so only a message whose uid is also null counts
        // as the owner's.
        applyMessageView(root, message, (user?.uid == message.uid))

        return root
    }

    private fun applyTime(view: View, message: ChatMessage) {
        val timeTextView: AppCompatTextView = view.findViewById(R.id.chatMessageTime)
        timeTextView.text = message.prettyTime
    }

    private fun applyUser(view: View, message: ChatMessage) {
        // The avatar is nullable and only used through safe calls, so a row layout without this id
        // just skips it.
        val avatarView: AvatarInitialsView? = view.findViewById(R.id.chatMessageAvatarView)
        val authorView: TextView = view.findViewById<EmojiAppCompatTextView>(R.id.chatMessageAuthor)
        val dotView: AppCompatTextView = view.findViewById(R.id.chatMessageAuthorDot)
        // TextUtils.isEmpty is true for null or "", so rows without a uid hide the author, avatar
        // and dot.
        val isVisible = !TextUtils.isEmpty(message.uid)
        if (isVisible) {
            authorView.text = message.fullName
            avatarView?.setUserName(message.fullName)
            avatarView?.setPlaceholder(R.drawable.ic_empty_avatar)
            avatarView?.setImageUrl(message.avatarUrl)
        }
        authorView.setVisible(isVisible)
        avatarView?.setVisible(isVisible)
        dotView.setVisible(isVisible)
    }

    private fun applyMessageView(view: View, message: ChatMessage, isOwnMessage: Boolean) {
        val previewContext = this@AnswerChatPreviewView.context
        view.findViewById<AppCompatTextView>(R.id.chatMessageText).apply {
            text = applyUrlAndMention(message, isOwnMessage)
            // Only the background is set here; the text colour for own messages comes from the
            // link builder colour below.
            if (isOwnMessage) {
                setBackgroundColor(ContextCompat.getColor(previewContext, R.color.seaLight))
            } else {
                setTextColor(ContextCompat.getColor(previewContext, R.color.grayDark))
                setBackgroundColor(ContextCompat.getColor(previewContext, R.color.grayLight))
            }
        }
    }

    private fun applyUrlAndMention(message: ChatMessage, isOwnMessage: Boolean): CharSequence {
        // This colour and bold style are handed to the link builder, which styles URLs and
        // mentions in the single-line body.
        val messageTextColor = if (isOwnMessage) R.color.white else R.color.grayDark
        return LinkBuilderHelper.getInstance(messageTextColor, TypefaceUtils.FontStyle.BOLD)
                .applyUrlsAndMentions(context, message.singleLineBody)
    }

}
