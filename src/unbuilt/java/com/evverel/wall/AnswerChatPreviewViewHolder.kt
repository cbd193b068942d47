/*
 * Binds a wall item that holds an answer chat into a card, and tapping the card opens that chat.
 * Each bind sets the time, the remaining-message counter and the chat preview. The owner's avatar,
 * name, VIP badge, online dot and verified icon are filled only when the layout shows `userBlock`.
 * The visibility of `userBlock` also decides whether the time goes in the header or in the chat's
 * own time view. The online dot depends on the avatar view being visible, and it runs after the
 * avatar setup within the owner block.
 */
package com.evverel.wall

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenChatAction
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.setVisible
import com.evverel.features.answerchat.ui.AnswerChatPreviewView
import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallAnswerChat
import com.evverel.profile.mood.MoodsManager
import com.evverel.util.OnSingleClickListener
import com.evverel.util.datetime.TimeFormatter

import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

/**
 * View lookups happen once per holder; the class is open and exposes `userBlock` as protected so
 * subclasses can reach it.
 */
open class AnswerChatPreviewViewHolder(private val view: View) : BaseViewHolder<WallItem>(view), KoinComponent {
    private val appConfiguration: AppConfiguration = AppConfiguration.instance()
    private val vipStatus: VipBadgeImageView = view.findViewById(R.id.vip_status_badge)
    private val rootScope: Scope = getKoin().rootScope
    /**
     * Resolved from the Koin root scope only on first use, which is the first bind with a non-null
     * owner.
     */
    private val moodsManager: Lazy<MoodsManager> = lazy { rootScope.get() }
    protected val userBlock: View = view.findViewById(R.id.userBlock)
    private val onlineStatus = view.findViewById<ImageView>(R.id.onlineStatus)
    private lateinit var avatarView: AvatarInitialsView
    private lateinit var time: TextView
    private lateinit var updatedTime: TextView
    private lateinit var answerChatMessageCounter: TextView
    private lateinit var answerChatPreview: AnswerChatPreviewView
    private lateinit var answerAuthor: TextView
    private lateinit var verifiedUser: ImageView
    private lateinit var emodji: MoodImageView

    private fun getMoodsManager(): MoodsManager {
        return moodsManager.value
    }

    init {
        avatarView = view.findViewById(R.id.cardAvatarView)
        time = view.findViewById(R.id.time)
        updatedTime = view.findViewById(R.id.answerChatTime)
        answerChatMessageCounter = view.findViewById(R.id.answerChatMessageCount)
        answerChatPreview = view.findViewById(R.id.answerChatPreview)
        answerAuthor = itemView.findViewById(R.id.answerAuthor)
        verifiedUser = itemView.findViewById(R.id.verifiedUser)
        emodji = itemView.findViewById(R.id.userEmodji)
    }

    /**
     * `as` throws if `questionItem` is not a `WallAnswerChat`, so this holder must only receive
     * answer-chat items.
     */
    override fun applyData(item: WallItem) {
        val wallAnswerChat = item.questionItem
        applyAnswerChatData(wallAnswerChat as WallAnswerChat)
    }

    fun applyAnswerChatData(wallChat: WallAnswerChat) {
        // The listener is replaced on every bind, so a recycled holder opens the chat of the item
        // it currently shows.
        view.setOnClickListener { openChat(wallChat.getRootQuestionId(), wallChat.getAnswerUserId()) }
        val owner = wallChat.getOwner()
        setupAnswerTime(wallChat.getUpdatedAt())
        setupChatMessageCounter(wallChat.getChatItemsRemainingCount())
        setupChatPreview(wallChat)
        // When the user block is hidden, the owner views are not touched at all on this bind.
        if (userBlock.visibility == View.VISIBLE) {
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

    /**
     * A non-null owner shows the name, sets the text to `fullName` and opens the owner's profile
     * on tap.
     */
    private fun setupAuthorName(user: User?) {
        // A null owner hides the name view and clears its click listener.
        if (user == null) {
            setVisible(answerAuthor, false)
            answerAuthor.setOnClickListener(null)
        }
        user?.let {
            setVisible(answerAuthor, true)
            answerAuthor.setOnClickListener(AvatarClick(it.uid))
            answerAuthor.text = it.fullName
            answerAuthor.requestLayout()
        }
    }

    private fun openChat(rootQuestionId: String?, answerUserId: String?) {
        OpenChatAction(rootQuestionId, answerUserId, true, "WallItemChatPreview").execute(getContext())
    }

    private fun setupVipStatus(user: User?) {
        // The badge appears only if the feature flag is on and there is an owner; otherwise it is
        // hidden.
        if (appConfiguration.isVipBadgeEnabled && user != null) {
            vipStatus.applyUserStatus(user)
        } else {
            vipStatus.visibility = View.GONE
        }
    }

    private fun setupAvatar(user: User?) {
        avatarView = view.findViewById(R.id.cardAvatarView)
        if (user != null) {
            avatarView.setPlaceholder(R.drawable.default_badge)
            avatarView.setUserName(user.fullName)
            avatarView.setOnClickListener(AvatarClick(user.uid))
            avatarView.setImageUrl(user.avatarThumbUrl)
            // A mood whose shown id is 0 means no mood badge; any other id shows the badge set
            // from the user's `emoodjiId`.
            if (getMoodsManager().getMoodForShow(user.emoodjiId).id == 0) {
                emodji.visibility = View.GONE
            } else {
                emodji.visibility = View.VISIBLE
                emodji.setMoodById(user.emoodjiId)
            }
        } else {
            // A null owner gets a random avatar, no click listener and no mood badge.
            avatarView.setOnClickListener(null)
            emodji.visibility = View.GONE
            avatarView.applyRandomAvatar()
        }
    }

    private fun setupAnswerTime(l: Long) {
        // Both branches show the same text. With the user block visible, it goes into `time` and
        // `updatedTime` is hidden; otherwise `updatedTime` is shown and filled.
        val timeToDisplay = view.context.getString(R.string.wall_wall_chat_updated, "\uD83D\uDCAC", TimeFormatter.format(l))
        if (userBlock.visibility == View.VISIBLE) {
            setVisible(updatedTime, false)
            time.text = timeToDisplay
        } else {
            setVisible(updatedTime, true)
            updatedTime.text = timeToDisplay
        }
    }

    private fun setupChatMessageCounter(i: Int) {
        // The remaining count is the format argument, so 3 yields the resource text with 3 filled
        // in; 0 is formatted the same way.
        answerChatMessageCounter.text = getContext().getString(R.string.wall_answer_chat_more_messages, i)
    }

    private fun setupChatPreview(chat: WallAnswerChat) {
        answerChatPreview.applyChatMessages(chat)
    }

    private fun setupOnlineStatus(user: User?) {
        // A null owner counts as offline, so the dot is hidden.
        val show = canShowOnlineStatus() && user?.isOnline == true
        onlineStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setupVerifiedIcon(user: User?) {
        // Any positive `verifiedAccount` value shows the icon; 0 or below hides it.
        if (user != null && user.verifiedAccount > 0) {
            verifiedUser.visibility = View.VISIBLE
        } else {
            verifiedUser.visibility = View.GONE
        }
    }

    private fun canShowOnlineStatus(): Boolean {
        return avatarView.visibility == View.VISIBLE
    }

    /**
     * Shared by the avatar and the name; a null uid makes the tap do nothing.
     */
    class AvatarClick(private val uid: String?) : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            uid?.let { OpenUserProfileAction(it).execute(v.context) }
        }
    }
}
