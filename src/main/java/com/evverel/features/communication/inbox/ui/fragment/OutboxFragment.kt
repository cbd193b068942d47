/*
 * Shows the user's sent shoutouts in a vertical list with pull-to-refresh, paging and an empty
 * state, acting as the view for an OutboxPresenter backed by RemoteOutboxRepository. The presenter
 * pushes items, loading, empty and error states back through the OutboxContract.View callbacks
 * below. Every full reload goes through presenter.init(), triggered by swipe refresh, a deferred
 * refresh on resume, a change in the sent-shoutout counter, or a published-shoutout broadcast. The
 * counter listener and broadcast receiver are registered in onViewCreated only after the presenter
 * is assigned, since their callbacks call it, and are removed again in onDestroyView.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.page.PageViewInfo
import com.evverel.core.view.OutboxEmptyView
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.communication.inbox.repo.RemoteOutboxRepository
import com.evverel.features.communication.inbox.ui.adapter.OutboxAdapter
import com.evverel.features.communication.inbox.ui.presenter.OutboxContract
import com.evverel.features.communication.inbox.ui.presenter.OutboxPresenter
import com.evverel.model.domain.inbox.Shoutout
import com.evverel.network.request.dialog.ScreenName
import com.evverel.network.request.shoutout.FetchShoutoutSentRequest
import com.evverel.network.response.notifications.NotificationCountResponse
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.inject

class OutboxFragment : CoreFragment(), OutboxContract.View, PageViewInfo, NotificationsChangedBroadcastReceiver.OnCountersChangedListener {

    /**
     * Set when the sent-shoutout counter changes while the list can't be reloaded yet; it is
     * cleared and acted on in onResume or in the next counter update once the page is visible and
     * resumed.
     */
    private var isNeedRefresh: Boolean = false
    /**
     * Last counter value seen; it starts at 0, so the first counter update with a nonzero count
     * flags a refresh even though the list was already loaded in initPresenter.
     */
    private var sentShoutoutsCount: Int = 0

    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val notificationReceiver: NotificationsChangedBroadcastReceiver by inject()

    override fun getPageName(): String = "Inbox: Sent"

    override fun getScreenName(): ScreenName = ScreenName.NONE

    // Views
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: OutboxEmptyView

    // Data
    private lateinit var adapter: OutboxAdapter
    private lateinit var layoutManager: LinearLayoutManager

    // Logic
    private lateinit var presenter: OutboxContract.Presenter

    /**
     * Created with the fragment but only registered while the view exists, between onViewCreated
     * and onDestroyView.
     */
    private val shoutoutReceiver: WallItemBroadcastReceiver = WallItemPublishReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_inbox_sent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        initPresenter()
        notificationReceiver.addListener(this)
        shoutoutReceiver.register(requireContext())
    }

    private fun setupLayout(view: View) {
        // A pull-to-refresh also refreshes the tab bar counters before reloading the list.
        initSwipeLayout(view) {
            tabBarNotificationManager.update()
            presenter.init()
        }
        setupRecycler(view)
        setupEmptyView(view)
    }

    private fun setupRecycler(view: View) {
        adapter = OutboxAdapter(crashlyticsHelper)
        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        recycler = view.findViewById(R.id.inboxAllRecycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.addOnScrollListener(scrollListener)
    }

    private fun setupEmptyView(view: View) {
        emptyView = view.findViewById(R.id.emptyView)
    }

    private fun initPresenter() {
        presenter = OutboxPresenter(this, RemoteOutboxRepository())
        // Starts the first load right away; the same init() call is reused for every later reload.
        presenter.init()
    }

    override fun onResume() {
        super.onResume()
        // Page views and deferred refreshes only happen when both this fragment and its parent
        // report themselves as visible, so a resume behind another tab does nothing.
        if (isVisibleToUser()) {
            firebaseStatisticManager.trackPageView(requireActivity(), OutboxFragment::class.java.simpleName)
            if (isNeedRefresh) {
                isNeedRefresh = false
                presenter.init()
            }
        }
    }

    override fun showEmptyState() {
        emptyView.show()
    }

    override fun hideEmptyState() {
        emptyView.hide()
    }

    @Deprecated("setUserVisibleHint() is deprecated")
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (isVisibleToUser()) {
            firebaseStatisticManager.trackPageView(requireActivity(), OutboxFragment::class.java.simpleName)
            PageTracker.getInstance().onFragmentVisibilityChanged(this)
        }
    }

    override fun getFragmentName(): String = OutboxFragment::class.java.simpleName

    override fun showError(messageResId: Int) {
        showToastMessage(messageResId, Toast.LENGTH_LONG)
    }

    override fun showLoading() {
        // Loading state is shown with the swipe layout's own spinner, so pull-to-refresh and
        // presenter-driven loads share one indicator.
        swipeToRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeToRefreshLayout.isRefreshing = false
    }

    override fun applyInboxItems(items: List<Shoutout>) {
        // Presenter results can arrive after the fragment is detached; in that case the items are
        // dropped rather than touching the adapter.
        if (isAdded) {
            adapter.setItems(items)
        }
    }

    override fun appendInboxItems(items: List<Shoutout>) {
        if (isAdded) {
            adapter.appendItems(items)
        }
    }

    override fun onDestroyView() {
        // Tears down what onViewCreated set up, before super, while requireContext() is still
        // valid for unregistering the receiver.
        presenter.destroy()
        notificationReceiver.removeListener(this)
        shoutoutReceiver.unregister(requireContext())
        super.onDestroyView()
    }

    private fun isVisibleToUser(): Boolean {
        // Checking parentFragment for null first keeps requireParentFragment() from throwing; a
        // fragment without a parent always counts as not visible.
        return isAdded && userVisibleHint && parentFragment != null && requireParentFragment().userVisibleHint
    }

    override fun onCountersChanged(count: NotificationCountResponse) {
        // Once set, the flag is not cleared by a later matching count: counts 3 then 4 while
        // hidden set it and store 4, and a following 4 leaves it set until a reload happens.
        if (!isNeedRefresh) {
            isNeedRefresh = count.sentShoutoutsCount != sentShoutoutsCount
        }
        sentShoutoutsCount = count.sentShoutoutsCount
        // If the page is hidden or not resumed, the flag stays set and onResume performs the
        // reload instead.
        if (isVisibleToUser() && isResumed && isNeedRefresh) {
            isNeedRefresh = false
            presenter.init()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // Loads the next page when scrolling down with fewer than 7 items left below the last visible one
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            if (dy > 0) {
                val itemCount = adapter.itemCount
                // With 20 items and last visible position 14, 20 - 14 = 6 < 7, so more items are
                // requested; this can fire on every downward scroll event while the condition
                // holds.
                val needToLoadMore = itemCount - lastPosition < 7
                if (needToLoadMore) {
                    presenter.loadMoreItems()
                }
            }
        }
    }

    private inner class WallItemPublishReceiver : SimpleWallItemReceiver() {

        override fun onShoutoutPublished() {
            // The cache is invalidated before presenter.init() so the reload does not return the
            // list as it was before the new shoutout was published.
            FetchShoutoutSentRequest.invalidateCache()
            tabBarNotificationManager.update()
            presenter.init()
        }
    }
}
