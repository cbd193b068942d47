/*
 * Shows a user's profile counters in one of two rows, inflated from a single layout. The
 * own-profile row has posts, likes, followers and coins; the other-user row has posts and likes
 * only. After inflation, child views are looked up and click handlers are wired so that they
 * forward to an optional listener. applyProfileStatus sets isSelfProfile, picks the visible row
 * and recolors it for the VIP state, so it should run before the update methods. Until then
 * isSelfProfile is false, and those methods fill the other-user row.
 */
package com.evverel.features.profile.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.extensions.setVisible
import com.evverel.model.domain.user.User
import com.evverel.util.CounterShortener

class ProfileCounters : FrameLayout {

	/**
	 * Stays null until setCountersClickListener is called; every click handler uses ?., so clicks
	 * before that do nothing.
	 */
	private var countersClickListener: OnCountersClickListener? = null

	private lateinit var selfProfileCountersContainer: LinearLayout
	private lateinit var otherProfileCountersContainer: LinearLayout
	/**
	 * Decides which row's views updateCounters, updateCoinsCounter and applyTextColor touch; it is
	 * written only by applyProfileStatus.
	 */
	private var isSelfProfile: Boolean = false

	private lateinit var postsValueOtherProfile: TextView
	private lateinit var postsTitleOtherProfile: TextView
	private lateinit var postsContainerOtherProfile: ViewGroup
	private lateinit var postsValueSelfProfile: TextView
	private lateinit var postsTitleSelfProfile: TextView
	/**
	 * The four self-profile containers are typed View and are assigned in setupClickActions, not
	 * in the lookup block of onFinishInflate.
	 */
	private lateinit var postsContainerSelfProfile: View

	private lateinit var likesValueOtherProfile: TextView
	private lateinit var likesTitleOtherProfile: TextView
	private lateinit var likesContainerOtherProfile: ViewGroup
	private lateinit var likesValueSelfProfile: TextView
	private lateinit var likesTitleSelfProfile: TextView
	private lateinit var likesContainerSelfProfile: View

	private lateinit var followersValueSelfProfile: TextView
	private lateinit var followersTitleSelfProfile: TextView
	private lateinit var followersContainerSelfProfile: View

	private lateinit var coinsValueSelfProfile: TextView
	private lateinit var coinsTitleSelfProfile: TextView
	private lateinit var coinsContainerSelfProfile: View

	/**
	 * Inflates the layout with this view as its parent, so the children exist before
	 * onFinishInflate looks them up by id.
	 */
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		LayoutInflater.from(context).inflate(R.layout.profile_counters, this)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		LayoutInflater.from(context).inflate(R.layout.profile_counters, this)
	}

	/**
	 * Android calls onFinishInflate when this view is inflated from XML; a view built directly in
	 * code never gets this call, so every lateinit field here would stay unset.
	 */
	override fun onFinishInflate() {
		super.onFinishInflate()

		selfProfileCountersContainer = findViewById(R.id.rootSelfProfileCounters)
		otherProfileCountersContainer = findViewById(R.id.rootOtherProfileCounters)

		postsContainerOtherProfile = findViewById(R.id.postsContainerOtherProfile)
		postsValueOtherProfile = findViewById(R.id.postsValueOtherProfile)
		postsTitleOtherProfile = findViewById(R.id.postsTitleOtherProfile)
		likesContainerOtherProfile = findViewById(R.id.likesContainerOtherProfile)
		likesValueOtherProfile = findViewById(R.id.likesValueOtherProfile)
		likesTitleOtherProfile = findViewById(R.id.likesTitleOtherProfile)

		postsValueSelfProfile = findViewById(R.id.postsValueSelfProfile)
		postsTitleSelfProfile = findViewById(R.id.postsTitleSelfProfile)
		likesValueSelfProfile = findViewById(R.id.likesValueSelfProfile)
		likesTitleSelfProfile = findViewById(R.id.likesTitleSelfProfile)
		followersValueSelfProfile = findViewById(R.id.followersValueSelfProfile)
		followersTitleSelfProfile = findViewById(R.id.followersTitleSelfProfile)
		coinsValueSelfProfile = findViewById(R.id.coinsValueSelfProfile)
		coinsTitleSelfProfile = findViewById(R.id.coinsTitleSelfProfile)

		// Must follow the lookups above, because setupClickActions uses postsContainerOtherProfile
		// and likesContainerOtherProfile.
		setupClickActions()
	}

	/**
	 * Besides wiring clicks, this assigns the four self-profile container fields that
	 * applyTextColor later needs for backgrounds.
	 */
	private fun setupClickActions() {
		coinsContainerSelfProfile = findViewById(R.id.coinsContainerSelfProfile)
		coinsContainerSelfProfile.setOnClickListener {
			countersClickListener?.onCoinsClick()
		}
		followersContainerSelfProfile = findViewById(R.id.followersContainerSelfProfile)
		followersContainerSelfProfile.setOnClickListener {
			countersClickListener?.onFollowersClick()
		}
		likesContainerSelfProfile = findViewById(R.id.likesContainerSelfProfile)
		likesContainerSelfProfile.setOnClickListener {
			countersClickListener?.onLikesClick()
		}
		postsContainerSelfProfile = findViewById(R.id.postsContainerSelfProfile)
		postsContainerSelfProfile.setOnClickListener {
			countersClickListener?.onPostsClick()
		}
		// The other-user containers route to the same onPostsClick and onLikesClick callbacks as
		// the self-profile ones, so the listener cannot tell which row was tapped.
		postsContainerOtherProfile.setOnClickListener {
			countersClickListener?.onPostsClick()
		}
		likesContainerOtherProfile.setOnClickListener {
			countersClickListener?.onLikesClick()
		}
	}

	fun setCountersClickListener(listener: OnCountersClickListener) {
		countersClickListener = listener
	}

	/**
	 * May be called again for a new user; it re-reads the flag, swaps row visibility and recolors
	 * the row now shown.
	 */
	fun applyProfileStatus(user: User) {
		isSelfProfile = user.isSelfProfile()
		selfProfileCountersContainer.setVisible(isSelfProfile)
		otherProfileCountersContainer.setVisible(!isSelfProfile)
		// Must come after the flag is set on the first line, since applyTextColor reads
		// isSelfProfile to choose which row to recolor.
		applyTextColor(UserManager.isVipForShowing(user))
	}

	/**
	 * For another user's profile, followersCount and coinsCount are ignored because that row has
	 * no such views.
	 */
	fun updateCounters(postsCount: Int,
	                   likesCount: Int,
	                   followersCount: Int,
	                   coinsCount: Int) {
		if (isSelfProfile) {
			postsValueSelfProfile.text = CounterShortener.format(postsCount)
			// getQuantityText picks the plural form for the exact raw count, while the value above
			// it shows the shortened form.
			postsTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_posts, postsCount)
			likesValueSelfProfile.text = CounterShortener.format(likesCount)
			likesTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_likes, likesCount)
			followersValueSelfProfile.text = CounterShortener.format(followersCount)
			followersTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_followers, followersCount)
			updateCoinsCounter(coinsCount)
		} else {
			postsValueOtherProfile.text = CounterShortener.format(postsCount)
			postsTitleOtherProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_posts, postsCount)
			likesValueOtherProfile.text = CounterShortener.format(likesCount)
			likesTitleOtherProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_likes, likesCount)
		}
	}

	fun updateCoinsCounter(coinsCount : Int) {
		// Does nothing for another user's profile, since only the own-profile row has coin views.
		if (isSelfProfile) {
			// %1s and %2s are minimum widths of 1 and 2, not argument positions, so the shortened
			// count and the fixed suffix are joined with no separator.
			coinsValueSelfProfile.text = String.format("%1s%2s", CounterShortener.format(coinsCount), "\uD83D\uDD25")
			coinsTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_coins, coinsCount)
		}
	}

	/**
	 * VIP uses white text, white at 75% opacity for titles, and the theme's selectable background;
	 * otherwise it uses black, black at 50% opacity and selector_white.
	 */
	private fun applyTextColor(isVip: Boolean) {
		val textColorRegular: Int
		val textColorSecondary: Int
		@DrawableRes val selectableItemBackground: Int

		if (isVip) {
			textColorRegular = ContextCompat.getColor(context, R.color.white)
			textColorSecondary = ContextCompat.getColor(context, R.color.white_opacity_75)

			val outValue = TypedValue()
			// With resolveRefs true, outValue.resourceId holds the drawable resource behind the
			// theme attribute, which setBackgroundResource then accepts.
			context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
			selectableItemBackground = outValue.resourceId
		} else {
			textColorRegular = ContextCompat.getColor(context, R.color.black)
			textColorSecondary = ContextCompat.getColor(context, R.color.black_opacity_50)
			selectableItemBackground = R.drawable.selector_white
		}

		// Only the row chosen by isSelfProfile is recolored; the hidden row keeps whatever colors
		// it had before.
		if (isSelfProfile) {
			likesContainerSelfProfile.setBackgroundResource(selectableItemBackground)
			postsContainerSelfProfile.setBackgroundResource(selectableItemBackground)
			followersContainerSelfProfile.setBackgroundResource(selectableItemBackground)
			coinsContainerSelfProfile.setBackgroundResource(selectableItemBackground)

			postsValueSelfProfile.setTextColor(textColorRegular)
			likesValueSelfProfile.setTextColor(textColorRegular)
			followersValueSelfProfile.setTextColor(textColorRegular)
			coinsValueSelfProfile.setTextColor(textColorRegular)
			postsTitleSelfProfile.setTextColor(textColorSecondary)
			likesTitleSelfProfile.setTextColor(textColorSecondary)
			followersTitleSelfProfile.setTextColor(textColorSecondary)
			coinsTitleSelfProfile.setTextColor(textColorSecondary)
		} else {
			postsContainerOtherProfile.setBackgroundResource(selectableItemBackground)
			likesContainerOtherProfile.setBackgroundResource(selectableItemBackground)

			postsValueOtherProfile.setTextColor(textColorRegular)
			postsTitleOtherProfile.setTextColor(textColorSecondary)
			likesValueOtherProfile.setTextColor(textColorRegular)
			likesTitleOtherProfile.setTextColor(textColorSecondary)
		}
	}

	/**
	 * The own-profile row can trigger all four callbacks, while the other-user row only triggers
	 * onPostsClick and onLikesClick.
	 */
	interface OnCountersClickListener {
		fun onCoinsClick()

		fun onFollowersClick()

		fun onLikesClick()

		fun onPostsClick()
	}
}
