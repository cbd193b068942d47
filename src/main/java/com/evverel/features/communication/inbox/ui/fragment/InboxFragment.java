/*
 * Hosts the inbox pager and its tab strip, and reacts to notification count changes delivered by
 * an injected broadcast receiver. onViewCreated builds the pager, registers this fragment as a
 * counters listener and opens the tab requested in the arguments; onDestroyView unregisters it.
 * Each count change is copied into a CounterHolder that child lists read through getCounterHolder,
 * refreshes the pages the pager has created, and updates the new-item badge, which goes to the
 * toolbar or, when sent shoutouts are enabled inside a RootInboxFragment, to that parent.
 * Visibility changes are forwarded to the current page, and hiding the inbox marks that page read
 * and returns to the first tab.
 */
package com.evverel.features.communication.inbox.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.maincontainer.NonSwipeViewPager;
import com.evverel.features.communication.inbox.ui.adapter.InboxPagerAdapter;
import com.evverel.features.communication.inbox.ui.util.ICounterHolder;
import com.evverel.features.thread.CounterHolder;
import com.evverel.network.request.dialog.ScreenName;
import com.evverel.network.response.notifications.NotificationCountResponse;
import com.evverel.notification.utils.NotificationsChangedBroadcastReceiver;
import com.evverel.util.log.Logger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class InboxFragment extends CoreFragment implements NotificationsChangedBroadcastReceiver.OnCountersChangedListener,
        ICounterHolder, InboxAllFragment.NewItemAnimation {

    /**
     * Pager indexes, not adapter slots: with the shoutout filter off the pager has three pages,
     * index 2 shows personal questions, and POSITION_PERSONAL fails isValidPageIndex, so openTab
     * ignores it.
     */
    public static final int POSITION_ALL = 0;
    public static final int POSITION_CHATS = 1;
    public static final int POSITION_SHOUTOUT = 2;
    public static final int POSITION_PERSONAL = 3;

    /**
     * When canAnimateNewItems is true, totals from 1 to 5 are not written to the badge in
     * onCountersChanged; totals outside this range always are.
     */
    public static final int MIN_ITEMS_FOR_ANIMATION = 1;
    public static final int MAX_ITEMS_FOR_ANIMATION = 5;

    private static final String EXTRA_INBOX_TAB = "inboxTab";

    /**
     * Last counts received; starts as an empty response so the first change has something to
     * compare against.
     */
    private NotificationCountResponse notificationCount = new NotificationCountResponse();
    private TabLayout tabLayout;
    private InboxPagerAdapter pagerAdapter;
    private AppBarLayout appBarLayout;
    private AppCompatTextView toolbarCounter;
    private NonSwipeViewPager viewPager;
    private CounterHolder counterHolder = new CounterHolder();
    /**
     * Set by child pages through setReadyForAnimationStatus and checked by canAnimateNewItems.
     */
    private boolean readyForAnimation = true;
    /**
     * Resolved through Koin on the first getValue call, in onViewCreated.
     */
    private Lazy<NotificationsChangedBroadcastReceiver> notificationReceiverLazy = KoinJavaComponent.inject
            (NotificationsChangedBroadcastReceiver.class);

    @IntDef({POSITION_ALL, POSITION_CHATS, POSITION_SHOUTOUT, POSITION_PERSONAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InboxTab {}

    public static Bundle createArguments(@InboxTab int tab) {
        @NonNull Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INBOX_TAB, tab);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before openTab, which returns early while the pager is null.
        loadLayout(view);
        notificationReceiverLazy.getValue().addListener(this);

        // Only on first creation; after recreation the pager restores its own page.
        if (getArguments() != null && savedInstanceState == null) {
            openTab(getArguments().getInt(EXTRA_INBOX_TAB, 0));
        }
        // With sent shoutouts enabled the app bar is hidden and a spacer shown above the tabs;
        // otherwise the toolbar gets the inbox title.
        if (isOutboxEnabled()) {
            appBarLayout.setVisibility(View.GONE);
            view.findViewById(R.id.inboxTabsExtraSpace).setVisibility(View.VISIBLE);
        } else {
            setToolbarTitle(R.string.main_inbox);
        }
    }

    private boolean isOutboxEnabled() {
        return AppConfiguration.instance().isInboxSentShoutoutsEnabled();
    }

    private void loadLayout(@NonNull View rootView) {
        toolbarCounter = rootView.findViewById(R.id.toolbarTitleCounter);
        appBarLayout = rootView.findViewById(R.id.applicationAppBarLayout);
        initializeTabs(rootView);
    }

    private void initializeTabs(@NonNull View rootView) {
        viewPager = rootView.findViewById(R.id.inboxFragmentViewPager);
        // A limit of 3 keeps every page within three of the current one, which covers all four
        // pages from any index, so getActiveFragment can find each created page.
        viewPager.setOffscreenPageLimit(3);
        // The shoutout filter flag is read once here, so the page count stays fixed for this view.
        pagerAdapter = new InboxPagerAdapter(getActivity(), getChildFragmentManager(),
                AppConfiguration.instance().isInboxShoutoutFilterEnabled());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = rootView.findViewById(R.id.inboxTabs);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which rebuilds the tabs from the adapter and would
        // replace custom views set earlier.
        applyCustomTabViews(pagerAdapter, tabLayout);
    }

    private void applyCustomTabViews(@NonNull InboxPagerAdapter pagerAdapter, TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // getTabView maps i the same way getItem does, so each header matches its page.
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, pairing the addListener call in onViewCreated.
        notificationReceiverLazy.getValue().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onCountersChanged(@NonNull NotificationCountResponse count) {
        // Compared before notificationCount is overwritten; only the total is checked, so counts
        // that shift between categories with the same total do not refresh.
        boolean hasCountChanged = count.getTotalCount() != notificationCount.getTotalCount();
        notificationCount = count;
        // The new counts are stored even while detached, so the next comparison uses them.
        if (!isAdded()) {
            return;
        }
        if (hasCountChanged) {
            updateCounters(notificationCount);
            updateCurrentList(true);
        }

        // Example: 2 questions and 4 answers give 6, above the maximum, so the badge is set to 6;
        // a total of 3 while animation is possible is not written here.
        int newItemCount = notificationCount.getQuestionsCount() + notificationCount.getAnswersCount();
        if (!canAnimateNewItems() || newItemCount < MIN_ITEMS_FOR_ANIMATION ||
                newItemCount > MAX_ITEMS_FOR_ANIMATION) {
            setNewItemCounter(newItemCount);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with pending counts refreshes the current page only if it has not
        // loaded from the API yet.
        if (isVisibleToUser && !notificationCount.isTotalCountEmpty()) {
            updateCurrentList(false);
        } else if (!isVisibleToUser) {
            // Marking read runs before the reset, since the reset changes which page is current.
            markCurrentFragmentRead();
            resetViewPager();
        }
        if (isVisibleToUser && appBarLayout != null) {
            // Expands the app bar without animation each time the inbox is shown.
            appBarLayout.setExpanded(true, false);
        }
        // super.setUserVisibleHint has already stored the hint, so updateChildVisibility forwards
        // a show only while this fragment is visible, and a hide always.
        updateChildVisibility(isVisibleToUser);
        // The options menu is invalidated only while attached, when getActivity is non-null.
        if (this.isAdded()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void updateChildVisibility(boolean isVisible) {
        // Looks up the current page by its pager tag; pages not yet created are skipped.
        if ((getUserVisibleHint() || !isVisible) && viewPager != null && pagerAdapter != null) {
            @Nullable Fragment visibleFragment = pagerAdapter.getActiveFragment(viewPager,
                                                                                viewPager
                                                                                        .getCurrentItem());
            if (visibleFragment != null) {
                visibleFragment.setUserVisibleHint(isVisible);
            }
        }
    }

    public void openTab(@InboxTab int tab) {
        if (viewPager == null) {
            return;
        }
        // Indexes outside 0 to getCount − 1 are ignored.
        if (isValidPageIndex(tab)) {
            viewPager.setCurrentItem(tab);
        }
    }

    @Override
    public boolean canAnimateNewItems() {
        AppConfiguration appConfiguration = AppConfiguration.instance();
        // Animation needs read/unread for answers off, the item animation flag on, the ready flag
        // set, and the current page either not created yet or the all-items page.
        return !appConfiguration.isReadUnreadForAnswersEnabled() &&
                appConfiguration.isInboxAllItemAnimationEnabled() &&
                readyForAnimation &&
                (isCurrentFragmentNotInit() || isCurrentInboxAllFragment());
    }

    @Override
    public void setNewItemCounter(long count) {
        // The count is narrowed to int for the parent's counter.
        if (isOutboxEnabled() && getParentFragment() instanceof RootInboxFragment) {
            ((RootInboxFragment) getParentFragment()).updateCounterIncoming((int) count);
        } else {
            updateToolbarCounter(count);
        }
    }

    @Override
    public void setReadyForAnimationStatus(boolean isReady) {
        this.readyForAnimation = isReady;
    }

    private void resetViewPager() {
        if (viewPager != null) {
            // Returns to the all-items page, index 0 in both layouts.
            viewPager.setCurrentItem(POSITION_ALL);
        }
    }

    private void updateCounters(@NonNull NotificationCountResponse notificationCountResponse) {
        // Copies every category count into the shared holder that child pages read.
        counterHolder.setPersonalQuestionsCount(notificationCountResponse.getPersonalQuestionsCount());
        counterHolder.setShoutoutsCount(notificationCountResponse.getShoutoutsCount());
        counterHolder.setAllQuestionsCount(notificationCountResponse.getQuestionsCount());
        counterHolder.setAnswersCount(notificationCountResponse.getAnswersCount());
        counterHolder.setLikesCount(notificationCountResponse.getLikesCount());
        counterHolder.setAnswerChatMessages(notificationCountResponse.getAnswerChatMessages());
        counterHolder.setOtherCount(notificationCountResponse.getOtherNotificationsCount());
        counterHolder.setThreadQuestions(notificationCountResponse.getThreadQuestionsCount());
        counterHolder.setThreadsUpdated(notificationCountResponse.getThreadsUpdatedCount());
        counterHolder.setSentShoutoutsCount(notificationCountResponse.getSentShoutoutsCount());
    }

    @Override
    public CounterHolder getCounterHolder() {
        return counterHolder;
    }

    private void updateCurrentList(boolean force) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        // Each created page is cast to CoreInboxListFragment; the current page reloads with
        // refreshList(true) when forced or not yet loaded from the API, other pages get
        // refreshList(false), and every created page then updates its counters.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            @Nullable CoreInboxListFragment fragment =
                    (CoreInboxListFragment) pagerAdapter.getActiveFragment(viewPager, i);
            if (fragment != null) {
                if (i == viewPager.getCurrentItem()) {
                    if (!fragment.isDataLoadedFromApi() || force) {
                        Logger.d("InboxLogger", "InboxFragment: updateCurrentList");
                        fragment.refreshList(true);
                    }
                } else {
                    Logger.d("InboxLogger", "InboxFragment: updateCurrentList 2");
                    fragment.refreshList(false);
                }
                fragment.updateCounters();
            }
        }
    }

    private void markCurrentFragmentRead() {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        @Nullable Fragment fragment =
                pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
        if (fragment != null) {
            ((CoreInboxListFragment) fragment).markCurrentNotificationsRead();
        }
    }

    private void updateToolbarCounter(long newCounter) {
        // Example: 150 shows the max-counter string, 42 shows 42, and 0 or less hides the view.
        if (newCounter > 99) {
            toolbarCounter.setVisibility(View.VISIBLE);
            toolbarCounter.setText(getString(R.string.inbox_counter_max));
        } else if (newCounter > 0) {
            toolbarCounter.setVisibility(View.VISIBLE);
            toolbarCounter.setText(String.valueOf(newCounter));
        } else {
            toolbarCounter.setVisibility(View.GONE);
        }
    }

    private boolean isValidPageIndex(int index) {
        // Index 3 is valid only when the adapter has four pages.
        return index >= 0 && index < pagerAdapter.getCount();
    }

    public String getCurrentFragmentScreenTitle() {
        // Stays empty when the pager is not built or the current page is not created yet.
        String fragmentTitle = "";
        if (viewPager != null && pagerAdapter != null) {
            final Fragment fragment =
                    pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (fragment != null) {
                fragmentTitle = ((CoreInboxListFragment) fragment).getFragmentName();
            }
        }
        return fragmentTitle;
    }

    public boolean isCurrentInboxAllFragment() {
        if (viewPager != null && pagerAdapter != null) {
            // False before the pager and adapter exist.
            return pagerAdapter.getActiveFragment(viewPager, viewPager
                    .getCurrentItem()) instanceof InboxAllFragment;
        }
        return false;
    }

    public boolean isCurrentFragmentNotInit() {
        if (viewPager != null && pagerAdapter != null) {
            // True only when the views exist and the current page has no fragment yet; false
            // before the views exist.
            return pagerAdapter.getActiveFragment(viewPager, viewPager
                    .getCurrentItem()) == null;
        }
        return false;
    }

    @Override
    protected ScreenName getScreenName() {
        // With sent shoutouts enabled this fragment reports no screen name of its own.
        if (isOutboxEnabled()) {
            return ScreenName.NONE;

        }
        return ScreenName.INBOX;
    }

    @Override
    protected String getBITrackingSrc() {
        return "Inbox";
    }
}
