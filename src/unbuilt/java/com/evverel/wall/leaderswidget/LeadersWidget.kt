/*
 * Custom view showing a horizontal list of leaders on the wall, with what is visible driven by its
 * presenter. Construction builds the presenter over a remote repository and a list decorator,
 * inflates the binding, attaches the adapter and starts hidden. onFinishInflate then starts the
 * first fetch. The presenter answers through applyLeadersDetails, show, hide and showLockWidget,
 * which toggle the widget and its lock overlay.
 */
package com.evverel.wall.leaderswidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.adapter.clickactions.OpenSearchAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.LeadersWidgetItemBinding
import com.evverel.user.UserManager
import com.evverel.wall.leaderswidget.repository.RemoteLeadersWidgetRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class LeadersWidget : FrameLayout, LeadersWidgetContract.View, KoinComponent {

    private var _viewBinding: LeadersWidgetItemBinding? = null
    /**
     * Valid only after init has inflated the binding; any earlier access throws.
     */
    private val viewBinding get() = _viewBinding!!

    private lateinit var adapter: LeadersWidgetAdapter
    private lateinit var presenter: LeadersWidgetContract.Presenter

    /**
     * Computed once, on first use in init, so the repository and adapter both receive the same
     * value for this widget's lifetime.
     */
    private val isCountryLeaderboard by lazy { isCountryLeaderboardEnabled() }
    private val userManager: UserManager by inject()
    private val firebaseConfiguration: FirebaseConfiguration by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()

    /**
     * Both constructors run the same init, so the widget is wired identically whichever one is
     * used.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        presenter = LeadersWidgetPresenterImpl(this,
            RemoteLeadersWidgetRepository(isCountryLeaderboard),
            LeadersWidgetListDecoratorImpl(userManager))

        // Stays hidden until the presenter shows either the list or the lock overlay.
        visibility = GONE

        //bindings
        _viewBinding = LeadersWidgetItemBinding.inflate(LayoutInflater.from(context), this, true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.leadersWidgetRecycler.layoutManager = layoutManager

        adapter = LeadersWidgetAdapter(isCountryLeaderboard, actionTrackerBI)
        viewBinding.leadersWidgetRecycler.adapter = adapter
        viewBinding.leadersWidgetLockScreenHeader.text = context.getString(R.string.profile_leaderboard_locked_friends_header, "\uD83D\uDD25")
        // Tapping the lock overlay opens search, the same action as the add-friends footer.
        viewBinding.leadersWidgetLockScreen.setOnClickListener { OpenSearchAction().execute(context) }
    }

    fun refreshLeaders() = presenter.fetchLeaders()

    /**
     * Apply leaders details to the adapter
     */
    override fun applyLeadersDetails(items: List<LeadersWidgetAdapterItem>) = adapter.updateItems(items)

    /**
     * Showing the list also removes the lock overlay, while showLockWidget shows the widget with
     * the overlay on top.
     */
    override fun show() {
        visibility = VISIBLE
        viewBinding.leadersWidgetLockScreen.visibility = GONE
    }

    override fun hide() {
        visibility = GONE
    }

    override fun showLockWidget() {
        visibility = VISIBLE
        viewBinding.leadersWidgetLockScreen.visibility = VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first fetch starts once inflation completes. LeadersWallViewHolder can trigger later
        // ones through refreshLeaders.
        refreshLeaders()
    }

    /**
     * True only when both the app configuration and the Firebase configuration enable the country
     * source.
     */
    @VisibleForTesting
    internal fun isCountryLeaderboardEnabled() =
        AppConfiguration.instance().isLeadersWidgetSourceEnabled &&
        firebaseConfiguration.isCountryLeaderboardsWidgetSourceEnabled
}
