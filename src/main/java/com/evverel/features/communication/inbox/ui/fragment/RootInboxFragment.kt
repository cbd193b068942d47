/*
 * Hosts a two-page inbox (incoming and sent) in a non-swipeable view pager whose tabs use custom
 * counter views from the adapter. An injected broadcast receiver pushes notification counts, which
 * refresh the sent tab's counter. The fragment is registered as its listener after the layout is
 * built and removed in onDestroyView. Public methods let callers switch pages; they check that the
 * pager exists because they may run before the view is created. Visibility hints are passed down
 * to the page currently shown.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evverel.R
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.maincontainer.NonSwipeViewPager
import com.evverel.core.view.TabWithCounter
import com.evverel.features.communication.inbox.ui.adapter.RootInboxPagerAdapter
import com.evverel.features.communication.inbox.ui.fragment.InboxAllFragment.NewItemAnimation
import com.evverel.network.request.dialog.ScreenName
import com.evverel.network.response.notifications.NotificationCountResponse
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver
import com.evverel.util.theme.ThemeUtils
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject

class RootInboxFragment : CoreFragment(), NotificationsChangedBroadcastReceiver.OnCountersChangedListener {

    private val notificationReceiver by inject<NotificationsChangedBroadcastReceiver>()

    private lateinit var pagerAdapter: RootInboxPagerAdapter
    private lateinit var viewPager: NonSwipeViewPager
    private lateinit var tabLayout: TabLayout
    private var newItemAnimationListener: NewItemAnimation? = null
    /**
     * Starts from a default response, so the first callback compares against its totalCount.
     */
    private var notificationCount: NotificationCountResponse = NotificationCountResponse()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_root_inbox, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        setToolbarTitle(R.string.main_inbox)
        notificationReceiver.addListener(this)
    }

    private fun setupLayout(view: View) {
        viewPager = view.findViewById(R.id.rootInboxFragmentViewPager)
        pagerAdapter = RootInboxPagerAdapter(view.context, childFragmentManager).also {
            viewPager.adapter = it
        }
        // The incoming page must implement NewItemAnimation, or this cast throws.
        newItemAnimationListener = pagerAdapter.getItem(RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING) as NewItemAnimation

        tabLayout = view.findViewById(R.id.rootInboxTabs)
        tabLayout.apply {
            setSelectedTabIndicatorColor(this@RootInboxFragment.resources.getColor(ThemeUtils.getInstance().colorForCurrentTheme))
            setBackgroundColor(this@RootInboxFragment.resources.getColor(R.color.white))
            setupWithViewPager(viewPager)
        }

        // Runs after setupWithViewPager, which creates the tabs from the adapter; custom views set
        // earlier would have no tabs to attach to.
        applyCustomTabViews(pagerAdapter, tabLayout)
    }

    private fun applyCustomTabViews(adapter: RootInboxPagerAdapter, layout: TabLayout) {
        for (i in 0 until layout.tabCount) {
            // updateCounter later casts these views to TabWithCounter, so the adapter must return
            // that type for every counted tab.
            layout.getTabAt(i)?.customView = adapter.getTabView(i)
        }
    }

    fun updateCounterIncoming(count: Int) {
        updateCounter(count, RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING)
    }

    private fun updateCounterSent(count: Int) {
        updateCounter(count, RootInboxPagerAdapter.ROOT_INBOX_POSITION_SENT)
    }

    /**
     * The cast is to a non-null type, so a tab with no custom view, or one of another type, throws
     * here.
     */
    private fun updateCounter(count: Int, tabIndex: Int) {
        val tab = tabLayout.getTabAt(tabIndex)
        (tab?.customView as TabWithCounter).setCounter(count)
    }

    fun openIncomingTab(tab: Int) {
        // Callers may reach this before onViewCreated; in that case the request is dropped.
        if (this::viewPager.isInitialized) {
            viewPager.currentItem = RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING
            val args = InboxFragment.createArguments(tab)
            // The tab is passed both as adapter arguments and straight to the live InboxFragment,
            // and the cast requires the incoming page to be one.
            pagerAdapter.setArguments(RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING, args)
            val inboxFragment = pagerAdapter.getItem(RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING) as InboxFragment
            inboxFragment.openTab(tab)
        }
    }

    fun openSentTab() {
        if (this::viewPager.isInitialized) {
            viewPager.currentItem = RootInboxPagerAdapter.ROOT_INBOX_POSITION_SENT
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding the screen resets it, so the next time it is shown it opens on the incoming page.
        if (!isVisibleToUser) {
            resetViewPager()
        }
        // The child page does not get this hint by itself, so it is forwarded to the fragment
        // under the current pager item.
        updateChildVisibility(isVisibleToUser)
        // Skipped while detached, when there may be no activity to rebuild the menu.
        if (isAdded) {
            activity?.invalidateOptionsMenu()
        }
    }

    private fun resetViewPager() {
        if (this::viewPager.isInitialized) {
            viewPager.currentItem = RootInboxPagerAdapter.ROOT_INBOX_POSITION_INCOMING
        }
    }

    fun updateChildVisibility(isVisibleToUser: Boolean) {
        if (this::viewPager.isInitialized && this::pagerAdapter.isInitialized) {
            val currentFragment = pagerAdapter.getActiveFragment(viewPager, viewPager.currentItem)
            currentFragment?.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onCountersChanged(count: NotificationCountResponse) {
        // Only totalCount is compared: going from total 5 to total 5 with a different
        // sentShoutoutsCount stores the new response but leaves the counter as it was.
        val isInfoChanged = count.totalCount != notificationCount.totalCount
        notificationCount = count
        // The listener is only registered after setupLayout, so tabLayout is set here.
        if (isAdded && isInfoChanged) {
            updateCounterSent(notificationCount.sentShoutoutsCount)
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so later count changes don't touch views that
        // no longer exist.
        notificationReceiver.removeListener(this)
        super.onDestroyView()
    }

    override fun getScreenName() = ScreenName.INBOX
}
