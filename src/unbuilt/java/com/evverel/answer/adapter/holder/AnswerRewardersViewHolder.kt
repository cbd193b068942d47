/*
 * Binds one rewarder row: avatar, mood, names, badges, online dot, reward amount and a tap action
 * that opens the profile. The adapter must call setCanShowRewardAmount before applyData, which
 * reads that flag. Optional views get their visibility set in both branches, so a recycled holder
 * does not keep the last rewarder's state.
 */
package com.evverel.answer.adapter.holder

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.request.follow.FollowSource
import com.evverel.profile.mood.MoodsManager

class AnswerRewardersViewHolder(
    private val view: View,
    private val moodsManager: MoodsManager,
) : BaseViewHolder<AnswerRewarder>(view) {
    private var canShowRewardAmount: Boolean = false

    private val ivAvatar = view.findViewById<AvatarInitialsView>(R.id.ivAvatar)
    private val userEmodji = view.findViewById<MoodImageView>(R.id.userEmodji)
    private val tvFullName = view.findViewById<AppCompatTextView>(R.id.tvFullName)
    private val tvUserName = view.findViewById<AppCompatTextView>(R.id.tvUserName)
    private val ivVerifiedIndicator = view.findViewById<ImageView>(R.id.ivVerifiedIndicator)
    private val ivVipIndicator = view.findViewById<VipBadgeImageView>(R.id.ivVipStatusIndicator)
    private val tvRewardsCount = view.findViewById<AppCompatTextView>(R.id.tvRewardsCount)
    private val ivOnline = view.findViewById<ImageView>(R.id.ivOnline)
    private val disableOverlay: View = view.findViewById(R.id.disabledOverlay)

    override fun applyData(item: AnswerRewarder) {
        ivAvatar.setUserName(item.fullName)
        // placeholder drawable resource id
        ivAvatar.setPlaceholder(R.drawable.ic_empty_avatar)
        ivAvatar.setImageUrl(item.avatarThumbUrl)

        // No mood id hides the mood icon; otherwise the id is looked up through moodsManager.
        if (item.emoodjiId == null) {
            userEmodji.setVisible(false)
        } else {
            userEmodji.setVisible(true)
            userEmodji.setMood(moodsManager.getMoodForShow(item.emoodjiId))
        }

        tvFullName.text = item.fullName
        tvUserName.text = item.getUidWithPrefix()

        ivVerifiedIndicator.setVisible(item.isVerifiedAccount)

        // The VIP badge is only updated while the app-wide VIP flag is on; otherwise it is left as
        // it was.
        if (AppConfiguration.instance().isVipBadgeEnabled) {
            ivVipIndicator.applyUserStatus(item)
        }

        // An inactive rewarder has the overlay raised above the other child views and loses its
        // tap action in applyClickActions.
        if (!item.active) {
            disableOverlay.setVisible(true)
            disableOverlay.bringToFront()
        } else {
            disableOverlay.setVisible(false)
        }

        // A null value counts as offline, so the dot shows only for true.
        if (item.online != null && item.online == true) {
            ivOnline.setVisible(true)
        } else {
            ivOnline.setVisible(false)
        }

        // Example: with the flag on and an amount of 50, the text is "50" passed through
        // addPlusPrefix; a null amount or the flag off hides it.
        if (canShowRewardAmount && item.rewardAmount != null) {
            tvRewardsCount.setVisible(true)
            tvRewardsCount.text = item.rewardAmount.toString().addPlusPrefix()
        } else {
            tvRewardsCount.setVisible(false)
        }

        applyClickActions(item)
    }

    fun setCanShowRewardAmount(canShowRewardAmount: Boolean) {
        this.canShowRewardAmount = canShowRewardAmount
    }

    /**
     * Active rewarders open their profile by uid with the single-answer rewarder follow source;
     * inactive ones have any earlier click action removed.
     */
    private fun applyClickActions(rewarder: AnswerRewarder) {
        if (rewarder.active) {
            val clickAction = OpenUserProfileAction(rewarder.uid, FollowSource.SINGLE_ANSWER_REWARDER_TO_PROFILE)
            applyForClickAction(view, clickAction, context)
        } else {
            removeClickAction(view)
        }
    }
}
