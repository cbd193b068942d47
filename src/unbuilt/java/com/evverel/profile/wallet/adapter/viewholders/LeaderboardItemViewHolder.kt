/*
 * Binds one leaderboard entry to a row: rank, avatar with mood indicator, like count, today's and
 * weekly earnings, verified and VIP badges, and a tap that opens that user's profile. applyData is
 * the only entry point and runs on every bind. Most conditional views get both a shown and a
 * hidden branch, so a reused row doesn't keep the previous entry's values. MoodsManager turns the
 * stored mood id into what the indicator draws.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.view.MoodImageView
import com.evverel.core.view.VipBadgeImageView
import com.evverel.core.view.avatar.AvatarInitialsView
import com.evverel.extensions.addPlusPrefix
import com.evverel.extensions.setVisible
import com.evverel.network.request.follow.FollowSource
import com.evverel.profile.mood.MoodsManager
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails

class LeaderboardItemViewHolder(
        view: View,
        private val moodsManager: MoodsManager
) : WalletViewHolder<LeaderboardLeaderDetails>(view) {
    private val tvPosition = view.findViewById<AppCompatTextView>(R.id.tvPosition)
    private val tvFullName = view.findViewById<AppCompatTextView>(R.id.tvFullName)
    private val tvLikeCount = view.findViewById<AppCompatTextView>(R.id.tvLikeCount)
    private val tvCoinsCount = view.findViewById<AppCompatTextView>(R.id.tvCoinsCount)
    private val tvCoinsToday = view.findViewById<AppCompatTextView>(R.id.tvCoinsToday)

    private val ivAvatar = view.findViewById<AvatarInitialsView>(R.id.ivAvatar)
    private val ivAvatarIndicator = view.findViewById<MoodImageView>(R.id.ivAvatarIndicator)
    private val ivVerifiedIndicator = view.findViewById<ImageView>(R.id.ivVerifiedIndicator)
    private val ivVipIndicator = view.findViewById<VipBadgeImageView>(R.id.ivVipStatusIndicator)
    private val ivLike = view.findViewById<ImageView>(R.id.ivLike)

    override fun applyData(data: LeaderboardLeaderDetails) {
        // A rank of 0 counts as no position. INVISIBLE rather than GONE keeps the column's space
        // in the layout.
        if (data.rank != 0) {
            tvPosition.visibility = View.VISIBLE
            tvPosition.text = data.rank.toString()
        } else {
            tvPosition.visibility = View.INVISIBLE
        }

        ivAvatar.setUserName(data.fullName)
        ivAvatar.setPlaceholder(R.drawable.avatar_placeholder_s)
        ivAvatar.setImageUrl(data.avatarThumbUrl)

        // A null mood id hides the indicator. The !! below relies on this null check.
        if (data.emoodjiId == null) {
            ivAvatarIndicator.setVisible(false)
        } else {
            ivAvatarIndicator.setVisible(true)
            ivAvatarIndicator.setMood(moodsManager.getMoodForShow(data.emoodjiId!!))
        }

        // Zero likes hides the icon and the count together, so neither shows without the other.
        if (data.likeCount != 0) {
            ivLike.visibility = View.VISIBLE
            tvLikeCount.visibility = View.VISIBLE
            tvLikeCount.text = data.likeCount.toString()
        } else {
            ivLike.visibility = View.INVISIBLE
            tvLikeCount.visibility = View.INVISIBLE
        }

        // Shown only for a non-null, positive amount. For example, 12 is formatted into the string
        // resource as "12", while null or 0 hides the view.
        if (data.earnedLastDay != null && data.earnedLastDay.toInt() > 0) {
            tvCoinsToday.visibility = View.VISIBLE
            tvCoinsToday.text = itemView.resources.getString(R.string.profile_leaderboard_today_income, data.earnedLastDay.toString())
        } else {
            tvCoinsToday.visibility = View.INVISIBLE
        }

        ivVerifiedIndicator.setVisible(data.isVerifiedAccount)
        // When the flag is off, the badge view is not touched at all and keeps whatever state it
        // already had.
        if (AppConfiguration.instance().isVipBadgeEnabled) {
            ivVipIndicator.applyUserStatus(data)
        }

        tvFullName.text = data.fullName
        // Weekly earnings are always shown, as the string form with addPlusPrefix applied.
        tvCoinsCount.text = data.earnedLastWeek.toString().addPlusPrefix()

        // The listener is replaced on each bind, so it captures the current entry's uid rather
        // than one from an earlier bind.
        itemView.setOnClickListener { OpenUserProfileAction(data.uid, FollowSource.LEADERBOARD_TO_PROFILE).execute(itemView.context) }
    }
}
