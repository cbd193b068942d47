/*
 * Card view that shows one trending user, with follow, open-profile and close actions. Each
 * constructor builds a TrendingUsersPresenter with this card as its view and a server data source,
 * then inflates the layout. Outside code drives the card through triggerLoad, triggerShow and
 * triggerHide, which only forward to the presenter; the presenter is handed this card as its view.
 * Every user action is tracked under the same trending_user label and then logged. Showing slides
 * the card in, and closing slides it out, removing it only when the animation ends.
 */
package com.evverel.wall.trending

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.evverel.R
import com.evverel.core.adapter.clickactions.FollowAction
import com.evverel.core.adapter.clickactions.OpenUserProfileAction
import com.evverel.core.animator.SimpleAnimationListener
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.storage.LocalStorage
import com.evverel.databinding.TrendingUsersCardBinding
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource
import com.evverel.util.CounterShortener
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import com.evverel.util.theme.ThemeUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class TrendingUsersCard : LinearLayout, TrendingUsersView, KoinComponent {
    /**
     * Koin resolves these lazily; localStorage and crashlyticsHelper are first resolved in the
     * constructors, when the presenter is built.
     */
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    
    private val trendingPresenter: TrendingUsersPresenter
    /**
     * Set in initViews; the viewBinding getter throws if it is read before then, so initViews must
     * run before any bound view is used.
     */
    private var _viewBinding: TrendingUsersCardBinding? = null
    
    private val viewBinding: TrendingUsersCardBinding 
        get() = _viewBinding!!

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Both constructors repeat the same setup, so the card is ready whichever one the layout
        // inflation uses.
        trendingPresenter = TrendingUsersPresenter(this, ServerTrendingUsersDataSource(), localStorage, crashlyticsHelper)
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        trendingPresenter = TrendingUsersPresenter(this, ServerTrendingUsersDataSource(), localStorage, crashlyticsHelper)
        initViews(context)
    }

    private fun initViews(context: Context) {
        // attachToRoot is true, so the inflated children are added directly to this LinearLayout.
        _viewBinding = TrendingUsersCardBinding.inflate(LayoutInflater.from(context), this, true)
        ThemeUtils.applyThemeColorFilter(context, viewBinding.trendingFollowingAction.drawable)
        // The title string is formatted with a fixed character argument.
        viewBinding.trendingTitle.text = context.getString(R.string.wall_tranding_user, "\uD83C\uDFC5")
        // The close is tracked at once, but hide runs only when the exit animation ends.
        findViewById<ImageView>(R.id.trendingCloseAction).setOnClickListener {
            startHideAnimation()
            actionTrackerBI.trackActionClose(TRENDING_USER)
            Logger.d(TAG, "Tracked close for: $TRENDING_USER")
        }
    }

    /**
     * Rebinds texts and click listeners for the given user, replacing any listeners set for an
     * earlier user.
     */
    override fun applyTrendingUser(trendingUser: User) {
        viewBinding.trendingUserName.text = trendingUser.fullName
        viewBinding.trendingUserAvatar.setImageUrl(trendingUser.avatarThumbUrl)
        viewBinding.trendingUserAnswersCount.text = CounterShortener.format(trendingUser.answerCount)
        viewBinding.trendingUserLikesCount.text = CounterShortener.format(trendingUser.likeCount)
        viewBinding.trendingCard.setOnClickListener {
            openUserProfile(trendingUser)
            actionTrackerBI.trackActionClick(TRENDING_USER)
            Logger.d(TAG, "Tracked click for: $TRENDING_USER")
        }
        // Following also opens the profile, which hides the card, so one tap follows, navigates
        // and dismisses.
        viewBinding.trendingFollowingAction.setOnClickListener {
            FollowAction(trendingUser, FollowSource.TRENDING_USER_CARD).execute(context)
            openUserProfile(trendingUser)
            actionTrackerBI.trackActionFollow(TRENDING_USER)
            Logger.d(TAG, "Tracked follow for: $TRENDING_USER")
        }
    }

    private fun openUserProfile(trendingUser: User) {
        OpenUserProfileAction(trendingUser.uid, FollowSource.TRENDING_USER_CARD_TO_PROFILE).execute(context)
        hide()
    }

    fun triggerShow() {
        trendingPresenter.showTrendingUserCard()
    }

    fun triggerHide() {
        trendingPresenter.hideTrendingUserCard()
    }

    fun triggerLoad() {
        trendingPresenter.loadTrendingUser()
    }

    /**
     * Tracks a dialog show on every call, even if the card is already visible.
     */
    override fun show() {
        startShowAnimation()
        actionTrackerBI.trackDialogShow(TRENDING_USER)
        Logger.d(TAG, "Tracked open for: $TRENDING_USER")
    }

    /**
     * clearAnimation stops any running slide, so a hide during the show animation removes the card
     * at once.
     */
    override fun hide() {
        setVisibility(GONE)
        clearAnimation()
    }

    private fun startShowAnimation() {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up))
        setVisibility(VISIBLE)
    }

    private fun startHideAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.top_down)
        animation.setAnimationListener(object : SimpleAnimationListener() {
            // The card stays visible until the exit animation finishes and only then becomes GONE.
            override fun onAnimationEnd(animation: Animation) {
                hide()
            }
        })
        startAnimation(animation)
    }

    companion object {
        private const val TAG = "TrendingUserCard"
        private const val TRENDING_USER = "trending_user"
    }
}
