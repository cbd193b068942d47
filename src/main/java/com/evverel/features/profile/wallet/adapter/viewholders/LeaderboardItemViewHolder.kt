/*
 * Binds one leaderboard row for a user: rank, avatar with an optional mood badge, like count,
 * coins earned over the last day and the last week, verified and VIP badges, and a tap that opens
 * that user's profile. Because a row holder is reused for other users, most optional views are set
 * in both branches of their check, so values from an earlier bind do not linger.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.network.request.follow.FollowSource

class LeaderboardItemViewHolder(
        view: View,
        private val moodsManager: MoodsManager) : WalletViewHolder<LeaderboardLeaderDetails>(view) {

    private val tvPosition: AppCompatTextView = view.findViewById(R.id.tvPosition)
    private val tvFullName: AppCompatTextView = view.findViewById(R.id.tvFullName)
    private val tvLikeCount: AppCompatTextView = view.findViewById(R.id.tvLikeCount)
    private val tvCoinsCount: AppCompatTextView = view.findViewById(R.id.tvCoinsCount)
    private val tvCoinsToday: AppCompatTextView = view.findViewById(R.id.tvCoinsToday)
    private val ivAvatar: AvatarInitialsView = view.findViewById(R.id.ivAvatar)
    private val ivAvatarIndicator: MoodImageView = view.findViewById(R.id.ivAvatarIndicator)
    private val ivVerifiedIndicator: ImageView = view.findViewById(R.id.ivVerifiedIndicator)
    private val ivVipIndicator: VipBadgeImageView = view.findViewById(R.id.ivVipStatusIndicator)
    private val ivLike: ImageView = view.findViewById(R.id.ivLike)

    override fun applyData(data: LeaderboardLeaderDetails) {
        // A rank of 0 hides the position. INVISIBLE keeps the view's space, so names and counts
        // stay aligned with ranked rows.
        if (data.rank != 0) {
            tvPosition.visibility = View.VISIBLE
            tvPosition.text = data.rank.toString()
        } else {
            tvPosition.visibility = View.INVISIBLE
        }
        ivAvatar.setUserName(data.fullName)
        ivAvatar.setPlaceholder(R.drawable.ic_empty_avatar)
        ivAvatar.setImageUrl(data.avatarThumbUrl)
        // A null emoodjiId hides the mood badge. Otherwise moodsManager turns the id into the mood
        // that the badge shows.
        if (data.emoodjiId == null) {
            ivAvatarIndicator.setVisible(false)
        } else {
            ivAvatarIndicator.setVisible(true)
            ivAvatarIndicator.setMood(moodsManager.getMoodForShow(data.emoodjiId!!))
        }

        // Zero likes hides both the icon and the count together, again with INVISIBLE so the row
        // layout does not shift.
        if (data.likeCount != 0) {
            ivLike.visibility = View.VISIBLE
            tvLikeCount.visibility = View.VISIBLE
            tvLikeCount.text = data.likeCount.toString()
        } else {
            ivLike.visibility = View.INVISIBLE
            tvLikeCount.visibility = View.INVISIBLE
        }

        // Only a positive last-day amount is shown. Null, 0 or a negative value hides it. For
        // example, 15 is formatted into the today-income string resource.
        if (data.earnedLastDay != null && data.earnedLastDay!! > 0) {
            tvCoinsToday.visibility = View.VISIBLE
            tvCoinsToday.text = itemView.resources.getString(R.string.profile_leaderboard_today_income,
                    data.earnedLastDay.toString())
        } else {
            tvCoinsToday.visibility = View.INVISIBLE
        }
        ivVerifiedIndicator.setVisible(data.isVerifiedAccount())

        // The VIP badge is only updated when the configuration flag is on. When it is off, this
        // bind does not touch the badge at all.
        if (AppConfiguration.instance().isVipBadgeEnabled) ivVipIndicator.applyUserStatus(data)

        tvFullName.text = data.fullName
        // The weekly amount is turned into text and passed through addPlusPrefix before it is
        // shown.
        tvCoinsCount.text = data.earnedLastWeek.toString().addPlusPrefix()

        // The listener is replaced on each bind, so a recycled row opens the profile for the uid
        // bound last. LEADERBOARD_TO_PROFILE is passed as the source.
        itemView.setOnClickListener {
            OpenUserProfileAction(data.uid,
                    FollowSource.LEADERBOARD_TO_PROFILE).execute(itemView.context)
        }
    }
}
