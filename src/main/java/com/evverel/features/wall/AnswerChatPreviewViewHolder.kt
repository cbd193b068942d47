/*
 * Binds a wall item that holds a WallAnswerChat into a preview card: applyData casts the item's
 * questionItem and passes it to applyAnswerChatData. That method wires a click on the whole card
 * to open the chat, then fills the time label, the remaining-message counter and the message
 * preview. It fills the owner block only if userBlock is currently visible. userBlock's visibility
 * also decides which of the two time labels gets the text. A null owner leads to hidden labels,
 * cleared click listeners and a random avatar.
 */
package com.evverel.features.wall

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenChatAction
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.setVisible
import com.evverel.features.answerchat.ui.AnswerChatPreviewView
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallAnswerChat
import com.evverel.util.click.OnSingleClickListener
import com.evverel.util.datetime.TimeFormatter

import org.koin.core.KoinComponent
import org.koin.core.inject

open class AnswerChatPreviewViewHolder(private val view: View) :
    BaseViewHolder<WallItem>(view),
    KoinComponent {

    private val moodsManager: MoodsManager by inject()
    private val appConfiguration = AppConfiguration.instance()
    private val vipStatus: VipBadgeImageView = view.findViewById(R.id.vip_status_badge)

    protected val userBlock: View = view.findViewById(R.id.userBlock)
    private val onlineStatus = view.findViewById<ImageView>(R.id.onlineStatus)
    private var avatarView: AvatarInitialsView = view.findViewById(R.id.cardAvatarView)
    private var time: TextView = view.findViewById(R.id.time)
    private var updatedTime: TextView = view.findViewById(R.id.answerChatTime)
    private var answerChatMessageCounter: TextView = view.findViewById(R.id.answerChatMessageCount)
    private var answerChatPreview: AnswerChatPreviewView = view.findViewById(R.id.answerChatPreview)

    private var answerAuthor: TextView = itemView.findViewById(R.id.answerAuthor)
    private var verifiedUser: ImageView = itemView.findViewById(R.id.verifiedUser)
    private var emodji: MoodImageView = itemView.findViewById(R.id.userEmodji)

    override fun applyData(item: WallItem) {
        // The cast throws ClassCastException when questionItem is not a WallAnswerChat, so this
        // holder must only be bound to answer-chat items.
        applyAnswerChatData(item.questionItem as WallAnswerChat)
    }

    fun applyAnswerChatData(wallChat: WallAnswerChat) {
        // The listener is replaced on every bind, so a recycled holder opens the chat of the item
        // bound now, not an earlier one.
        view.setOnClickListener {
            openChat(wallChat.rootQuestionId, wallChat.getAnswerUserId())
        }

        val owner: User? = wallChat.owner

        setupAnswerTime(wallChat.updatedAt)
        setupChatMessageCounter(wallChat.chatItemsRemainingCount)
        setupChatPreview(wallChat)

        // When userBlock is hidden, the avatar, name, badge and icon views keep whatever a
        // previous bind set on them.
        if (userBlock.isVisible) {
            setupUserOwnerBlock(owner)
        }
    }

    private fun setupUserOwnerBlock(user: User?) {
        setupAvatar(user)
        setupAuthorName(user)
        setupVipStatus(user)
        setupOnlineStatus(user)
        setupVerifiedIcon(user)
    }

    private fun setupAuthorName(user: User?) {
        // A null user hides answerAuthor and clears its click listener.
        if (user == null) {
            answerAuthor.setVisible(false)
            answerAuthor.setOnClickListener(null)
        }
        user?.let {
            answerAuthor.setVisible(true)
            answerAuthor.setOnClickListener(AvatarClick(it.uid))
            answerAuthor.text = it.fullName
            answerAuthor.requestLayout()
        }
    }

    private fun openChat(rootQuestionId: String, answerUserId: String) {
        OpenChatAction(rootQuestionId, answerUserId, true, "WallItemChatPreview")
                .execute(context)
    }

    /**
     * When the VIP badge is enabled and the user is known, the badge's visibility is left to
     * applyUserStatus; otherwise the badge is hidden.
     */
    private fun setupVipStatus(user: User?) {
        if (appConfiguration.isVipBadgeEnabled && user != null) {
            vipStatus.applyUserStatus(user)
        } else {
            vipStatus.isVisible = false
        }
    }

    private fun setupAvatar(user: User?) {
        // This looks up the same view id the field was initialised with, so avatarView keeps
        // pointing at the card's avatar.
        avatarView = view.findViewById(R.id.cardAvatarView)

        when {
            user != null -> {
                avatarView.setPlaceholder(R.drawable.ic_empty_avatar)
                avatarView.setUserName(user.fullName)
                avatarView.setOnClickListener(AvatarClick(user.uid))
                avatarView.setImageUrl(user.avatarThumbUrl)
                val emoodji = moodsManager.getMoodForShow(user.emoodjiId)

                // A mood id of 0 from getMoodForShow hides the mood overlay. Any other id shows
                // it, but the image is set from user.emoodjiId rather than from the returned
                // mood's id.
                if (emoodji.id == 0) {
                    emodji.isVisible = false
                } else {
                    emodji.isVisible = true
                    emodji.setMoodById(user.emoodjiId)
                }
            }
            else -> {
                // The listener is cleared so that a recycled avatar does not open the profile of a
                // previously bound user.
                avatarView.setOnClickListener(null)
                emodji.isVisible = false
                avatarView.applyRandomAvatar()
            }
        }
    }

    /**
     * applyAnswerChatData passes the chat's updatedAt here. The string resource receives an emoji
     * literal and the formatted time as its two arguments.
     */
    private fun setupAnswerTime(createdAt: Long) {
        val formattedTime = view.context.getString(
                R.string.wall_wall_chat_updated,
                "\uD83D\uDCAC",
                TimeFormatter.format(createdAt))

        // With the user block shown, the text goes to the header's time label and answerChatTime
        // is hidden. Otherwise answerChatTime shows it instead.
        if (userBlock.isVisible) {
            updatedTime.setVisible(false)
            time.text = formattedTime
        } else {
            updatedTime.setVisible(true)
            updatedTime.text = formattedTime
        }
    }

    private fun setupChatMessageCounter(count: Int) {
        answerChatMessageCounter.text = context.getString(
                R.string.wall_answer_chat_more_messages,
                count)
    }

    private fun setupChatPreview(chat: WallAnswerChat) {
        answerChatPreview.applyChatMessages(chat)
    }

    private fun setupOnlineStatus(user: User?) {
        // The online dot appears only when the avatar view is visible, the user is non-null and
        // isOnline() returns true. With a null user it stays hidden.
        val showOnlineStats = canShowOnlineStatus() && user != null && user.isOnline()

        onlineStatus.isVisible = showOnlineStats
    }

    private fun setupVerifiedIcon(user: User?) {
        // Any verifiedAccount value above 0 counts as verified; 0 or a negative value hides the
        // icon.
        val isVerified = user != null && user.verifiedAccount > 0

        verifiedUser.isVisible = isVerified
    }

    private fun canShowOnlineStatus(): Boolean {
        return avatarView.isVisible
    }

    /**
     * This listener is shared by the avatar and the author name. A null uid turns the click into a
     * no-op instead of opening a profile.
     */
    class AvatarClick(val uid: String?) : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            uid?.let {
                OpenUserProfileAction(it).execute(v.context)
            }
        }
    }
}
