/*
 * A counters strip for a profile screen that keeps two sets of counter views and shows only one: a
 * self-profile set (posts, likes, followers, coins) or an other-profile set (posts, likes). The
 * layout is inflated into this view when it is constructed, and the child views are looked up in
 * onFinishInflate, so the view must be inflated from XML before any public method is called.
 * applyProfileStatus sets isSelfProfile, which updateCounters, updateCoinsCounter and
 * applyTextColor all read. It must therefore run before the counters are filled. Taps on counter
 * containers are forwarded to an optional listener.
 */
package com.evverel.profile.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.extensions.setVisible
import com.evverel.model.domain.user.User
import com.evverel.user.UserManager
import com.evverel.util.CounterShortener

class ProfileCounters : FrameLayout {

    /**
     * Read when each tap happens, so the listener can be set before or after inflation. Taps are
     * dropped while it is null.
     */
    private var countersClickListener: OnCountersClickListener? = null

    /**
     * Shown as alternatives: applyProfileStatus makes exactly one of these two visible.
     */
    private lateinit var selfProfileCountersContainer: LinearLayout
    private lateinit var otherProfileCountersContainer: LinearLayout

    // other profile counters
    private lateinit var postsContainerOtherProfile: ViewGroup
    private lateinit var postsValueOtherProfile: TextView
    private lateinit var postsTitleOtherProfile: TextView
    private lateinit var likesContainerOtherProfile: ViewGroup
    private lateinit var likesValueOtherProfile: TextView
    private lateinit var likesTitleOtherProfile: TextView

    // self profile counters
    private lateinit var postsValueSelfProfile: TextView
    private lateinit var postsTitleSelfProfile: TextView
    private lateinit var likesValueSelfProfile: TextView
    private lateinit var likesTitleSelfProfile: TextView
    private lateinit var followersValueSelfProfile: TextView
    private lateinit var followersTitleSelfProfile: TextView
    private lateinit var coinsValueSelfProfile: TextView
    private lateinit var coinsTitleSelfProfile: TextView

    /**
     * Defaults to false, so until applyProfileStatus runs, updates go to the other-profile views.
     */
    private var isSelfProfile: Boolean = false

    /**
     * Kept as fields because applyTextColor sets their backgrounds as well as their click
     * listeners.
     */
    private lateinit var coinsContainerSelfProfile: View
    private lateinit var followersContainerSelfProfile: View
    private lateinit var likesContainerSelfProfile: View
    private lateinit var postsContainerSelfProfile: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Passing this as the root attaches the inflated children to this FrameLayout, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.profile_counters, this)
    }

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

        // Runs after the lookups above, because it uses postsContainerOtherProfile and
        // likesContainerOtherProfile, which must already be bound.
        setupClickActions()
    }

    private fun setupClickActions() {
        coinsContainerSelfProfile = findViewById(R.id.coinsContainerSelfProfile)
        coinsContainerSelfProfile.setOnClickListener { countersClickListener?.onCoinsClick() }
        followersContainerSelfProfile = findViewById(R.id.followersContainerSelfProfile)
        followersContainerSelfProfile.setOnClickListener { countersClickListener?.onFollowersClick() }
        likesContainerSelfProfile = findViewById(R.id.likesContainerSelfProfile)
        likesContainerSelfProfile.setOnClickListener { countersClickListener?.onLikesClick() }
        postsContainerSelfProfile = findViewById(R.id.postsContainerSelfProfile)
        postsContainerSelfProfile.setOnClickListener { countersClickListener?.onPostsClick() }

        // The other-profile set has no followers or coins counters, so only these two taps are
        // forwarded.
        postsContainerOtherProfile.setOnClickListener { countersClickListener?.onPostsClick() }
        likesContainerOtherProfile.setOnClickListener { countersClickListener?.onLikesClick() }
    }

    fun setCountersClickListener(countersClickListener: OnCountersClickListener) {
        this.countersClickListener = countersClickListener
    }


    /**
     * Call this for each user before updateCounters. It switches the visible set and restyles only
     * the set that is now active, so the hidden set keeps whatever colors it had before.
     */
    fun applyProfileStatus(user: User) {
        isSelfProfile = user.isSelfProfile
        selfProfileCountersContainer.setVisible(isSelfProfile)
        otherProfileCountersContainer.setVisible(!isSelfProfile)
        applyTextColor(UserManager.isVipForShowing(user))
    }

    /**
     * Writes only to the visible set. For another user's profile, followers and coins are ignored.
     * Each title uses the plural form chosen by the locale's rules for the raw count, so posts = 1
     * gets the "one" form even though the value text is the shortened string.
     */
    fun updateCounters(posts: Int, likes: Int, followers: Int, coins: Int) {
        if (isSelfProfile) {
            postsValueSelfProfile.text = CounterShortener.format(posts)
            postsTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_posts, posts)
            likesValueSelfProfile.text = CounterShortener.format(likes)
            likesTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_likes, likes)
            followersValueSelfProfile.text = CounterShortener.format(followers)
            followersTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_followers, followers)
            // Delegated so that coins can also be refreshed on their own without touching the
            // other counters.
            updateCoinsCounter(coins)
        } else {
            postsValueOtherProfile.text = CounterShortener.format(posts)
            postsTitleOtherProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_posts, posts)
            likesValueOtherProfile.text = CounterShortener.format(likes)
            likesTitleOtherProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_likes, likes)
        }
    }

    // Coins value is the shortened count followed by a fire emoji
    fun updateCoinsCounter(coins: Int) {
        // A no-op for another user's profile, which has no coins view.
        if (isSelfProfile) {
            // In "%1s%2s" the digits are minimum field widths, not argument positions. The emoji
            // is two UTF-16 chars, so it is never padded, and no separator goes between the count
            // and the emoji.
            coinsValueSelfProfile.text =
                String.format("%1s%2s", CounterShortener.format(coins), "\uD83D\uDD25")
            coinsTitleSelfProfile.text = context.resources.getQuantityText(R.plurals.profile_counters_of_coins, coins)
        }
    }


    /**
     * The VIP case uses white text with a 75% opacity white title and the theme's selectable
     * background. Otherwise the text is black with a 50% opacity black title and selector_white.
     */
    private fun applyTextColor(isVipForShowing: Boolean) {
        val valueTextColor: Int
        val titleTextColor: Int
        val backgroundRes: Int
        if (isVipForShowing) {
            valueTextColor = ContextCompat.getColor(context, R.color.white)
            titleTextColor = ContextCompat.getColor(context, R.color.white_opacity_75)
            val outValue = TypedValue()
            // Passing true resolves references, so resourceId holds the drawable that the theme
            // attribute points to and can be passed straight to setBackgroundResource.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            backgroundRes = outValue.resourceId
        } else {
            valueTextColor = ContextCompat.getColor(context, R.color.black)
            titleTextColor = ContextCompat.getColor(context, R.color.black_opacity_50)
            backgroundRes = R.drawable.selector_white
        }

        // Only the active set is restyled, which is why applyProfileStatus sets isSelfProfile
        // before calling this method.
        if (isSelfProfile) {
            likesContainerSelfProfile.setBackgroundResource(backgroundRes)
            postsContainerSelfProfile.setBackgroundResource(backgroundRes)
            followersContainerSelfProfile.setBackgroundResource(backgroundRes)
            coinsContainerSelfProfile.setBackgroundResource(backgroundRes)

            postsValueSelfProfile.setTextColor(valueTextColor)
            likesValueSelfProfile.setTextColor(valueTextColor)
            followersValueSelfProfile.setTextColor(valueTextColor)
            coinsValueSelfProfile.setTextColor(valueTextColor)
            postsTitleSelfProfile.setTextColor(titleTextColor)
            likesTitleSelfProfile.setTextColor(titleTextColor)
            followersTitleSelfProfile.setTextColor(titleTextColor)
            coinsTitleSelfProfile.setTextColor(titleTextColor)
        } else {
            postsContainerOtherProfile.setBackgroundResource(backgroundRes)
            likesContainerOtherProfile.setBackgroundResource(backgroundRes)

            postsValueOtherProfile.setTextColor(valueTextColor)
            postsTitleOtherProfile.setTextColor(titleTextColor)
            likesValueOtherProfile.setTextColor(valueTextColor)
            likesTitleOtherProfile.setTextColor(titleTextColor)
        }
    }

    /**
     * Posts and likes taps come from either set. Followers and coins taps come only from the
     * self-profile set.
     */
    interface OnCountersClickListener {
        fun onPostsClick()
        fun onLikesClick()
        fun onFollowersClick()
        fun onCoinsClick()
    }
}
