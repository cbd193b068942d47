package com.evverel.features.communication.inbox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.maincontainer.NonSwipeViewPager;
import com.evverel.features.communication.inbox.ui.adapter.NotificationsPagerAdapter;
import com.evverel.features.communication.inbox.ui.util.ICounterHolder;
import com.evverel.features.thread.CounterHolder;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Hosts the inbox tabs in a non-swipeable pager, keeps one CounterHolder that child list fragments
 * read through ICounterHolder, and listens for counter changes from the notifications broadcast
 * receiver.
 */
public class NotificationsFragment extends CoreFragment implements NotificationsChangedBroadcastReceiver.OnCountersChangedListener,
        ICounterHolder {

    private NonSwipeViewPager viewPager;
    private TabLayout tabLayout;
    private NotificationCountResponse notificationCount;
    private NotificationsPagerAdapter pagerAdapter;
    private CounterHolder counterHolder;
    private AppCompatTextView toolbarCounter;
    private AppBarLayout appBarLayout;
    private Lazy<NotificationsChangedBroadcastReceiver> notificationReceiverLazy;

    /**
     * The receiver is injected lazily, so it is only resolved when the view is created and the
     * listener is first registered.
     */
    public NotificationsFragment() {
        notificationCount = new NotificationCountResponse();
        counterHolder = new CounterHolder();
        notificationReceiverLazy = KoinJavaComponent.inject(NotificationsChangedBroadcastReceiver.class);
    }

    /**
     * The "notificationsTab" key must match the one read in onViewCreated; an index outside the
     * adapter's range is ignored by openTab.
     */
    public static Bundle createArguments(final int inboxTab) {
        Bundle arguments = new Bundle();
        arguments.putInt("notificationsTab", inboxTab);
        return arguments;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadLayout(view);

        // Registered per view, and removed again in onDestroyView, so the receiver never calls
        // back into a fragment whose views are gone.
        notificationReceiverLazy.getValue().addListener(this);

        // The requested tab is applied only on first creation; after a restore the pager keeps the
        // page the user was on.
        if (getArguments() != null && savedInstanceState == null) {
            final int openTabIndex = getArguments().getInt("notificationsTab", 0);
            openTab(openTabIndex);
        }

        setToolbarTitle(R.string.settings_notifications);
    }

    private void loadLayout(final View view) {
        toolbarCounter = view.findViewById(R.id.toolbarTitleCounter);
        appBarLayout = view.findViewById(R.id.applicationAppBarLayout);
        initializeTabs(view);
    }

    private void initializeTabs(final View view) {
        viewPager = view.findViewById(R.id.inboxFragmentViewPager);
        // A limit of 2 keeps neighbouring pages alive, so updateCurrentList can reach more than
        // the current child through getActiveFragment.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new NotificationsPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.inboxTabs);
        final PageChangeCallback pageChangeCallback = new PageChangeCallback();
        viewPager.addOnPageChangeListener(pageChangeCallback);
        // Tabs are created by setupWithViewPager, so the custom tab views can only be applied
        // after this call.
        tabLayout.setupWithViewPager(viewPager);

        applyCustomTabViews(pagerAdapter, tabLayout);
    }

    private void applyCustomTabViews(final NotificationsPagerAdapter pagerAdapter, final TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public void onDestroyView() {
        notificationReceiverLazy.getValue().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onCountersChanged(NotificationCountResponse notificationCountResponse) {

        // Compared before notificationCount is replaced; once it is assigned, the old total is no
        // longer available.
        boolean totalCountChanged = notificationCountResponse.getTotalCount() != notificationCount.getTotalCount();

        notificationCount = notificationCountResponse;

        // The new counts are always stored, even when detached, so the next visibility change sees
        // current values; only the UI update waits for isAdded.
        if (isAdded()) {
            // Lists and counters reload only when the total changes, while the toolbar badge is
            // refreshed on every callback.
            if (totalCountChanged) {
                updateCounters(notificationCount);
                updateCurrentList(true);
            }

            updateToolbarCounter();
        }

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible refreshes lists only when there is something new, and does not force
        // the current page to reload; hiding marks the current page read and then goes back to the
        // first tab.
        if (isVisibleToUser && !notificationCount.isTotalCountEmpty()) {
            updateCurrentList(false);
        } else if (!isVisibleToUser) {
            markCurrentFragmentRead();
            resetViewPager();
        }

        // Expanded without animation so the header is fully shown as soon as the screen appears.
        if (isVisibleToUser && appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }

        updateChildVisibility(isVisibleToUser);

        if (isAdded()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void updateChildVisibility(final boolean isVisibleToUser) {
        // Forwards a show only when this fragment itself is visible, otherwise a hidden parent could
        // mark a child page visible; a hide is always forwarded.
        if ((getUserVisibleHint() || !isVisibleToUser) && viewPager != null && pagerAdapter != null) {
            final Fragment activeFragment = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (activeFragment != null) {
                activeFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    public void openTab(final int tab) {
        if (viewPager != null && isValidPageIndex(tab)) {
            viewPager.setCurrentItem(tab);
        }
    }

    private void resetViewPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    private void updateCounters(final NotificationCountResponse notificationCount) {
        counterHolder.setPersonalQuestionsCount(notificationCount.getPersonalQuestionsCount());
        counterHolder.setAllQuestionsCount(notificationCount.getQuestionsCount());
        counterHolder.setAnswersCount(notificationCount.getAnswersCount());
        counterHolder.setLikesCount(notificationCount.getLikesCount());
        counterHolder.setOtherCount(notificationCount.getOtherNotificationsCount());
        counterHolder.setThreadQuestions(notificationCount.getThreadQuestionsCount());
        counterHolder.setThreadsUpdated(notificationCount.getThreadsUpdatedCount());
    }

    @Override
    public CounterHolder getCounterHolder() {
        return counterHolder;
    }

    /**
     * Every active child is cast to CoreInboxListFragment, so all pager pages must be list
     * fragments. The current page reloads when it has no API data yet or when forced, and other
     * pages get refreshList(false).
     */
    private void updateCurrentList(final boolean forceReloadCurrent) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {

            final CoreInboxListFragment listFragment =
                    (CoreInboxListFragment) pagerAdapter.getActiveFragment(viewPager, i);

            if (listFragment != null) {
                if (i == viewPager.getCurrentItem()) {
                    if (!listFragment.isDataLoadedFromApi() || forceReloadCurrent) {
                        listFragment.refreshList(true);
                    }
                } else {
                    listFragment.refreshList(false);
                }

                // Refresh counters with new values
                listFragment.updateCounters();
            }

        }
    }

    /**
     * Only the page on screen is marked read, so unread state on other tabs is left alone.
     */
    private void markCurrentFragmentRead() {
        if (viewPager != null && pagerAdapter != null) {
            final Fragment activeFragment = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (activeFragment != null) {
                ((CoreInboxListFragment) activeFragment).markCurrentNotificationsRead();
            }
        }
    }

    /**
     * The badge counts only likes and other notifications, and is capped at "99+": 70 + 40 = 110
     * shows "99+", 3 + 4 = 7 shows "7", and 0 hides it.
     */
    private void updateToolbarCounter() {
        final int combinedCount = notificationCount.getLikesCount() + notificationCount.getOtherNotificationsCount();

        if (combinedCount > 99) {
            toolbarCounter.setVisibility(View.VISIBLE);
            toolbarCounter.setText("99+");
        } else if (combinedCount > 0) {
            toolbarCounter.setVisibility(View.VISIBLE);
            toolbarCounter.setText(String.valueOf(combinedCount));
        } else {
            toolbarCounter.setVisibility(View.GONE);
        }
    }

    private boolean isValidPageIndex(final int pageIndex) {
        // Depends on pagerAdapter, so it is only valid after initializeTabs has run.
        return 0 <= pageIndex && pageIndex < pagerAdapter.getCount();
    }

    @Override
    protected ScreenName getScreenName() {
        return ScreenName.NOTIFICATIONS;
    }

    @Override
    protected String getBITrackingSrc() {
        return "Notifications";
    }

    private class PageChangeCallback extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            // The same badge is refreshed whenever the page changes.
            if (isAdded()) {
                updateToolbarCounter();
            }
        }

    }


}
