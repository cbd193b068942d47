/*
 * Binds one rewarder row: avatar, mood, names, verified and VIP badges, online dot, a disabled
 * overlay for inactive users, the optional reward amount and a profile-opening click. The adapter
 * sets canShowRewardAmount before each applyData call. Each visibility is set in both directions
 * because the holder is reused for different rewarders.
 */
package com.evverel.features.answer.adapter.holder

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.model.domain.answer.AnswerRewarder
import com.evverel.network.request.follow.FollowSource

class AnswerRewardersViewHolder(private val view: View, private val moodsManager: MoodsManager) : BaseViewHolder<AnswerRewarder>(view) {

    private val ivAvatar: AvatarInitialsView = view.findViewById(R.id.ivAvatar)
    private val userEmodji: MoodImageView = view.findViewById(R.id.userEmodji)
    private val tvFullName: AppCompatTextView = view.findViewById(R.id.tvFullName)
    private val tvUserName: AppCompatTextView = view.findViewById(R.id.tvUserName)
    private val ivVerifiedIndicator: ImageView = view.findViewById(R.id.ivVerifiedIndicator)
    private val ivVipIndicator: VipBadgeImageView = view.findViewById(R.id.ivVipStatusIndicator)
    private val tvRewardsCount: AppCompatTextView = view.findViewById(R.id.tvRewardsCount)
    private val ivOnline: ImageView = view.findViewById(R.id.ivOnline)
    private val disableOverlay: View = view.findViewById(R.id.disabledOverlay)

    /**
     * Written by the adapter before each bind; the reward amount appears only when this is true
     * and the rewarder has a non-null amount.
     */
    var canShowRewardAmount: Boolean = false

    override fun applyData(item: AnswerRewarder) {

        ivAvatar.setUserName(item.fullName)
        ivAvatar.setPlaceholder(R.drawable.ic_empty_avatar)
        ivAvatar.setImageUrl(item.avatarThumbUrl)
        // A missing mood id hides the mood view; otherwise MoodsManager resolves the id into the
        // mood to display.
        if (item.emoodjiId == null) {
            userEmodji.setVisible(false)
        } else {
            userEmodji.setVisible(true)
            userEmodji.setMood(moodsManager.getMoodForShow(item.emoodjiId))
        }

        tvFullName.text = item.fullName
        tvUserName.text = item.uidWithPrefix
        ivVerifiedIndicator.setVisible(item.isVerifiedAccount)
        if (AppConfiguration.instance().isVipBadgeEnabled) {
            ivVipIndicator.applyUserStatus(item)
        }
        // Inactive users get the overlay raised above sibling views so it covers the row.
        if (!item.active) {
            disableOverlay.setVisible(true)
            disableOverlay.bringToFront()
        } else {
            disableOverlay.setVisible(false)
        }
        // online is compared to true, so null counts as offline.
        if (item.online == true) {
            ivOnline.setVisible(true)
        } else {
            ivOnline.setVisible(false)
        }

        // Both the flag and a non-null amount are required; the amount's string form is passed
        // through addPlusPrefix.
        if (canShowRewardAmount && item.rewardAmount != null) {
            tvRewardsCount.setVisible(true)
            tvRewardsCount.text = item.rewardAmount.toString().addPlusPrefix()
        } else {
            tvRewardsCount.setVisible(false)
        }

        applyClickActions(item)
    }

    /**
     * Active rewarders open their profile with a rewarder-specific FollowSource; inactive ones
     * have the click removed so a recycled row cannot open the previous user's profile.
     */
    private fun applyClickActions(rewarder: AnswerRewarder) {
        if (rewarder.active) {
            applyForClickAction(
                view,
                OpenUserProfileAction(rewarder.uid, FollowSource.SINGLE_ANSWER_REWARDER_TO_PROFILE),
                context,
            )
        } else {
            removeClickAction(view)
        }
    }
}
