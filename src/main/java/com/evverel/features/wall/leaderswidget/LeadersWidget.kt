/*
 * Custom view that shows a horizontal strip of leaders and acts as the View side of
 * LeadersWidgetContract. Construction builds the presenter, with a remote repository and a
 * decorator that uses the user manager. It then hides the widget, inflates the layout and attaches
 * the adapter. onFinishInflate asks the presenter to fetch, and the presenter answers through
 * applyLeadersDetails, show, hide or showLockWidget. The country-source flag is computed once and
 * shared by the repository and the adapter.
 */
package com.evverel.features.wall.leaderswidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import com.evverel.R
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenSearchAction
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.LeadersWidgetItemBinding
import com.evverel.features.wall.leaderswidget.repository.RemoteLeadersWidgetRepository
import org.koin.core.KoinComponent
import org.koin.core.inject

class LeadersWidget : FrameLayout, LeadersWidgetContract.View, KoinComponent {

    private lateinit var presenter: LeadersWidgetContract.Presenter
    private var _viewBinding: LeadersWidgetItemBinding? = null
    private lateinit var adapter: LeadersWidgetAdapter
    /**
     * Computed on first use inside init, so the two configuration flags are read once for each
     * widget; later changes in configuration are not seen by this instance.
     */
    private val isCountryLeaderboard by lazy {
        isCountryLeaderboardEnabled()
    }

    /**
     * Throws if it is read before init has inflated the binding.
     */
    private val viewBinding
        get() = _viewBinding!!

    private val userManager by inject<UserManager>()
    private val firebaseConfiguration by inject<FirebaseConfiguration>()
    private val actionTrackerBI by inject<ActionTrackerBI>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        presenter = LeadersWidgetPresenterImpl(
                this,
                RemoteLeadersWidgetRepository(isCountryLeaderboard),
                LeadersWidgetListDecoratorImpl(userManager)
        )

        // Starts hidden, so nothing appears until the presenter calls show or showLockWidget.
        visibility = View.GONE

        // Passing true attaches the inflated layout as this FrameLayout's child.
        _viewBinding = LeadersWidgetItemBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding.leadersWidgetRecycler.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = LeadersWidgetAdapter(isCountryLeaderboard, actionTrackerBI)
        viewBinding.leadersWidgetRecycler.adapter = adapter
        viewBinding.leadersWidgetLockScreenHeader.text =
                context.getString(R.string.profile_leaderboard_locked_friends_header, "\uD83D\uDD25")
        // The locked state sends the user to search, the same destination as the add-friends
        // footer.
        viewBinding.leadersWidgetLockScreen.setOnClickListener {
            OpenSearchAction().execute(context)
        }
    }

    fun refreshLeaders() {
        presenter.fetchLeaders()
    }

    override fun applyLeadersDetails(items: List<LeadersWidgetAdapterItem>) {
        adapter.updateItems(items)
    }

    override fun show() {
        visibility = View.VISIBLE
        // Clears the lock overlay, so a widget that was locked earlier shows its list again.
        viewBinding.leadersWidgetLockScreen.visibility = View.GONE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun showLockWidget() {
        visibility = View.VISIBLE
        // The whole widget stays visible while the lock overlay covers the list.
        viewBinding.leadersWidgetLockScreen.visibility = View.VISIBLE
    }

    /**
     * The first fetch starts here, once inflation from XML has finished. Later fetches come only
     * from refreshLeaders.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        refreshLeaders()
    }

    @VisibleForTesting
    internal fun isCountryLeaderboardEnabled(): Boolean {
        return AppConfiguration.instance().isLeadersWidgetSourceEnabled
                && firebaseConfiguration.isCountryLeaderboardsWidgetSourceEnabled
    }

}
