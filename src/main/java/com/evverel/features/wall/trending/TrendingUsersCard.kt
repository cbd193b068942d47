/*
 * Layout that displays one trending user with an avatar, a name, shortened answer and like counts,
 * and follow and close buttons. It owns a TrendingUsersPresenter backed by the server data source.
 * Callers drive it through triggerLoad, triggerShow and triggerHide, and the presenter calls back
 * applyTrendingUser, show and hide. Showing slides the card up from the bottom, while the close
 * button slides it down and then hides it. Each show, click, follow and close is sent to the BI
 * tracker under one shared label and logged.
 */
package com.evverel.features.wall.trending

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.evverel.R
import com.evverel.core.animator.SimpleAnimationListener
import com.evverel.core.clickactions.FollowAction
import com.evverel.core.clickactions.OpenUserProfileAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.TrendingUsersCardBinding
import com.evverel.model.domain.user.User
import com.evverel.network.request.follow.FollowSource
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.CounterShortener
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.log.Logger
import com.evverel.util.theme.ThemeUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class TrendingUsersCard : LinearLayout, TrendingUsersView, KoinComponent {

    private var _viewBinding: TrendingUsersCardBinding? = null

    /**
     * Throws if read before initViews inflates the binding. Both constructors call initViews, so
     * the binding is set once construction finishes.
     */
    private val viewBinding: TrendingUsersCardBinding
        get() = _viewBinding!!
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val localStorage: LocalStorage by inject()
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    /**
     * Created during property initialization. Reading the injected localStorage and
     * crashlyticsHelper here resolves those lazy injections at that moment.
     */
    private val trendingPresenter =
        TrendingUsersPresenter(this, ServerTrendingUsersDataSource(), localStorage, crashlyticsHelper)

    /**
     * Only the attribute-set constructors exist, and both inflate the layout in the same way.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs, defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // Passing attachToRoot as true adds the inflated layout as children of this LinearLayout.
        _viewBinding = TrendingUsersCardBinding.inflate(layoutInflater, this, true)
        ThemeUtils.applyThemeColorFilter(context, viewBinding.trendingFollowingAction.drawable)
        // The escaped character is the format argument of the title string.
        viewBinding.trendingTitle.text = context.getString(R.string.wall_tranding_user, "\uD83C\uDFC5")
        // The card hides only when the slide-down animation ends, not at the moment of the click.
        findViewById<ImageView>(R.id.trendingCloseAction).setOnClickListener {
            startHideAnimation()
            actionTrackerBI.trackActionClose(TRENDING_USER_LABEL)
            Logger.d(TAG, "Tracked close for: $TRENDING_USER_LABEL")
        }
    }

    override fun applyTrendingUser(trendingUser: User) {
        viewBinding.trendingUserName.text = trendingUser.fullName
        viewBinding.trendingUserAvatar.setImageUrl(trendingUser.avatarThumbUrl)
        viewBinding.trendingUserAnswersCount.text = CounterShortener.format(trendingUser.answerCount)
        viewBinding.trendingUserLikesCount.text = CounterShortener.format(trendingUser.likeCount)
        // Listeners are set again on every call, so they always capture the most recently applied
        // user.
        viewBinding.trendingCard.setOnClickListener {
            openUserProfile(trendingUser)
            actionTrackerBI.trackActionClick(TRENDING_USER_LABEL)
            Logger.d(TAG, "Tracked click for: $TRENDING_USER_LABEL")
        }
        // Following also opens the profile, which hides the card. The follow request and the
        // profile opening use different FollowSource values.
        viewBinding.trendingFollowingAction.setOnClickListener {
            FollowAction(trendingUser, FollowSource.TRENDING_USER_CARD).execute(context)
            openUserProfile(trendingUser)
            actionTrackerBI.trackActionFollow(TRENDING_USER_LABEL)
            Logger.d(TAG, "Tracked follow for: $TRENDING_USER_LABEL")
        }
    }

    /**
     * Hides the card immediately, without the slide-down animation.
     */
    private fun openUserProfile(user: User) {
        OpenUserProfileAction(user.uid, FollowSource.TRENDING_USER_CARD_TO_PROFILE).execute(context)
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

    override fun show() {
        startShowAnimation()
        actionTrackerBI.trackDialogShow(TRENDING_USER_LABEL)
        Logger.d(TAG, "Tracked open for: $TRENDING_USER_LABEL")
    }

    /**
     * Cancels any running animation as well as removing the card from layout.
     */
    override fun hide() {
        visibility = GONE
        clearAnimation()
    }

    private fun startShowAnimation() {
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up))
        visibility = VISIBLE
    }

    private fun startHideAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.top_down)
        animation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation) {
                hide()
            }
        })
        startAnimation(animation)
    }

    private companion object {

        @Deprecated("")
        const val TAG = "TrendingUserCard"

        @Deprecated("")
        const val TRENDING_USER_LABEL = "trending_user"
    }
}
