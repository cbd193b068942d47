/*
 * Hosts the four inbox pages (questions, answers, likes, others at positions 0 to 3) in a pager
 * with tabs. Counts arrive through onCountersChanged from the injected broadcast receiver, which
 * the fragment registers in onViewCreated and unregisters in onDestroyView. A changed total copies
 * counts into counterHolder and reloads the child lists, and each call redraws the tab badges and
 * the notification bar for the current page. Visibility hints are forwarded to the active child;
 * losing visibility marks its notifications read and returns to page 0. The options menu offers a
 * shoutout switch only on the questions page and is invalidated whenever page, counts or
 * visibility change.
 */
package com.evverel.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.announcement.Announcements;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.storage.LocalStorage;
import com.evverel.network.request.SaveAnnouncementRequest;
import com.evverel.network.response.NotificationCountResponse;
import com.evverel.network.utils.SimpleNetworkCallback;
import com.evverel.notification.NotificationsChangedBroadcastReceiver;
import com.evverel.thread.CounterHolder;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class InboxFragment extends CoreFragment implements NotificationsChangedBroadcastReceiver.OnCountersChangedListener {

    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private AppCompatTextView notificationLabel;
    private NonSwipeViewPager viewPager;
    private InboxPagerAdapter pagerAdapter;
    private View inboxDividerView;
    /**
     * Holds the page last opened by openNextUnread through syncPositionTo; -1 means none.
     */
    private int lastActivePagePosition = -1;
    /**
     * Starts as an empty response so the first counter update can compare totals against it.
     */
    private NotificationCountResponse notificationCount = new NotificationCountResponse();
    private CounterHolder counterHolder = new CounterHolder();
    private Lazy<NotificationsChangedBroadcastReceiver> notificationReceiverLazy = KoinJavaComponent.inject(NotificationsChangedBroadcastReceiver.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    /**
     * tabType is a page index, or -1 for the next unread tab, or -2 for questions with shoutouts,
     * as openInboxTab reads it.
     */
    public static Bundle createArguments(int tabType) {
        Bundle bundle = new Bundle();
        bundle.putInt("inboxTab", tabType);
        return bundle;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (shouldDisplayShoutoutToggle()) {
            MenuInflater spec = inflater;
            spec.inflate(R.menu.fragment_questionlist, menu);
            MenuItem switchItem = menu.findItem(R.id.shoutout_switch_item);
            QuestionListMenuShoutoutSwitch switchMenu = (QuestionListMenuShoutoutSwitch) MenuItemCompat.getActionProvider(switchItem);
            // The switch receives the stored preference and the pending shoutout count.
            switchMenu.setState(localStorageLazy.getValue().shouldShowShoutoutInInbox(), notificationCount.getShoutoutsCount());
            switchMenu.setSwitchToggleCallback(new ShoutoutSwitchToggleCallback());
            // With shoutouts pending, the instruction prompt is posted so it runs after the
            // switch's action view is laid out.
            if (notificationCount.getShoutoutsCount() > 0) {
                switchItem.getActionView().post(new ShoutoutSwitchLaidOutListener(switchItem.getActionView()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = view.findViewById(R.id.inbox_tab_layout_app_bar_layout);
        initializeTabs(view);
        notificationLabel = view.findViewById(R.id.inbox_notification_bar_label);
        inboxDividerView = view.findViewById(R.id.inbox_divider_view);
        notificationReceiverLazy.getValue().addListener(this);
        // Runs only on first creation, not when restoring state, so a restored fragment keeps its
        // page.
        if (getArguments() != null && savedInstanceState == null) {
            openInboxTab(getArguments().getInt("inboxTab", -1));
        }
    }

    @Override public void onDestroyView() {
        notificationReceiverLazy.getValue().removeListener(this);
        super.onDestroyView();
    }

    @Override public void onCountersChanged(NotificationCountResponse notificationCount) {
        // Only the totals are compared: a shift between categories with the same total (questions
        // 2 and likes 0 becoming 1 and 1) neither reloads lists nor updates counterHolder, though
        // badges and the bar still redraw from the new response.
        boolean hasCountChanged = notificationCount.getTotalCount() != this.notificationCount.getTotalCount();
        // Counts are stored even while detached, so the next redraw uses them.
        this.notificationCount = notificationCount;
        if (isAdded()) {
            if (hasCountChanged) {
                updateCounters(this.notificationCount);
                updateCurrentList(true);
            }
            applyPageUpdate(viewPager.getCurrentItem());
            updateNotificationIndicators();
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void openTab(int tabPosition) {
        if (viewPager != null && isValidPageIndex(tabPosition)) {
            viewPager.setCurrentItem(tabPosition);
        }
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // may be called before the views are created, so viewPager and appBarLayout can still be null
        if (isVisibleToUser && !notificationCount.isTotalCountEmpty()) {
            // Passes refresh=false, so the current page reloads only if its data did not come from
            // the API; other pages reload without a forced update.
            updateCurrentList(false);
        }
        else if (!isVisibleToUser) {
            // Marking read must happen before the reset, since markCurrentFragmentRead uses the
            // current page.
            markCurrentFragmentRead();
            resetViewPager();
        }
        if (isVisibleToUser && appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
        updateChildVisibility(isVisibleToUser);
        if (isAdded()) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void updateChildVisibility(boolean userVisibleHint) {
        // Visible hints are passed on only while this fragment is visible to the user; hidden hints always are.
        if ((getUserVisibleHint() || !userVisibleHint) && viewPager != null && pagerAdapter != null) {
            Fragment frag = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (frag != null) {
                frag.setUserVisibleHint(userVisibleHint);
            }
        }
    }

    public void openInboxTab(int inboxTab) {
        if (inboxTab == -1) {
            openNextUnread();
        }
        else if (inboxTab == -2) {
            openQuestionsWithShoutout();
        }
        else {
            openTab(inboxTab);
        }
    }

    public void openNextUnread() {
        if (viewPager != null) {
            // Opens the first non-empty category, in tab order, whose page is not already the one
            // chosen. With questions 0, answers 3 and page 0 current, page 1 opens; when none
            // qualifies, page 0 opens and the recorded choice is cleared.
            if (!notificationCount.isQuestionCountEmpty() && !isCurrentTabPosition(0)) {
                syncPositionTo(0);
            }
            else if (!notificationCount.isAnswerCountEmpty() && !isCurrentTabPosition(1)) {
                syncPositionTo(1);
            }
            else if (!notificationCount.isLikeCountEmpty() && !isCurrentTabPosition(2)) {
                syncPositionTo(2);
            }
            else if (!notificationCount.isOtherNotificationsEmpty() && !isCurrentTabPosition(3)) {
                syncPositionTo(3);
            }
            else {
                viewPager.setCurrentItem(0);
                lastActivePagePosition = -1;
            }
        }
    }

    public void openQuestionsWithShoutout() {
        // Turns shoutouts on first, so the questions list shows them when its page opens.
        if (! localStorageLazy.getValue().shouldShowShoutoutInInbox()) {
            updateShouldShowShoutoutsInInbox(true);
            getActivity().supportInvalidateOptionsMenu();
        }
        openTab(0);
    }

    private void resetViewPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    private void syncPositionTo(int desiredActivePosition) {
        viewPager.setCurrentItem(desiredActivePosition);
        lastActivePagePosition = desiredActivePosition;
    }

    private void updateCounters(NotificationCountResponse response) {
        counterHolder.setQuestionsCount(response.getQuestionsCount());
        counterHolder.setAnswersCount(response.getAnswersCount());
        counterHolder.setLikesCount(response.getLikesCount());
        counterHolder.setOtherCount(response.getOtherNotificationsCount());
        counterHolder.setThreadQuestions(response.getThreadQuestionsCount());
        counterHolder.setThreadsUpdated(response.getThreadsUpdatedCount());
    }

    public CounterHolder getCounterHolder() {
        return counterHolder;
    }

    private void updateCurrentList(boolean refresh) {
        if (viewPager != null && pagerAdapter != null) {
            // The current page is reloaded with a forced update only when refresh is set or it has
            // no API data; every other page gets refreshList(false). Each page must be a
            // CoreInboxListFragment for this cast.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CoreInboxListFragment inboxFragment = (CoreInboxListFragment) pagerAdapter.getActiveFragment(viewPager, i);
                if (inboxFragment != null) {
                    if (i == viewPager.getCurrentItem()) {
                        if (!inboxFragment.isDataLoadedFromApi() || refresh) {
                            inboxFragment.refreshList(true);
                        }
                    }
                    else {
                        inboxFragment.refreshList(false);
                    }
                }
            }
        }
    }

    private void markCurrentFragmentRead() {
        if (viewPager != null && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (fragment != null) {
                ((CoreInboxListFragment) fragment).markCurrentNotificationsRead();
            }
        }
    }

    private void initializeTabs(View view) {
        viewPager = view.findViewById(R.id.inbox_view_pager);
        // A limit of 3 keeps all four pages alive beside the current one.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new InboxPagerAdapter(getActivity(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.inbox_tab_layout);
        viewPager.addOnPageChangeListener(new PageChangeCallback());
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds tabs from the adapter, so custom tab views can be applied only
        // after it.
        applyCustomTabViews(pagerAdapter, tabLayout);
        tabLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getInstance().getColorForCurrentTheme()));

        ViewCompat.setElevation(getToolbar(), 0);
        appBarLayout.setTargetElevation(0);
    }

    private void applyCustomTabViews(InboxPagerAdapter pagerAdapter, TabLayout tabLayout) {
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(index));
            }
        }
    }

    private void updateNotificationIndicators() {
        updateCountLabel(0, notificationCount.getQuestionsCount());
        updateCountLabel(1, notificationCount.getAnswersCount());
        updateCountLabel(2, notificationCount.getLikesCount());
        updateCountLabel(3, notificationCount.getOtherNotificationsCount());
    }

    protected boolean isQuestionListOpened() {
        return (viewPager.getCurrentItem() == 0);
    }

    private void applyPageUpdate(int pageIndex) {
        switch (pageIndex) {
            case 0:
                updateNotificationBar(R.plurals.questions, R.drawable.questions_button_shape, notificationCount.getQuestionsCount());
                break;
            case 1:
                updateNotificationBar(R.plurals.answers, R.drawable.answers_button_shape, notificationCount.getAnswersCount());
                break;
            case 2:
                updateNotificationBar(R.plurals.likes, R.drawable.likes_button_shape, notificationCount.getLikesCount());
                break;
            case 3:
                updateNotificationBar(R.plurals.followers, R.drawable.other_button_shape, notificationCount.getOtherNotificationsCount());
                break;
        }
    }

    private void updateCountLabel(int tabIndex, int count) {
        if (tabLayout.getTabAt(tabIndex) != null && tabLayout.getTabAt(tabIndex).getCustomView() != null) {
            AppCompatTextView textView = tabLayout.getTabAt(tabIndex).getCustomView().findViewById(R.id.inbox_tab_item_count_label);
            // 150 shows "99+", 5 shows "5", and zero or less hides the badge.
            if (count > 99) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("99+");
            }
            else if (count > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(count));
            }
            else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void updateNotificationBar(int labelResource, int backgroundId, int count) {
        // A positive count swaps the divider for the coloured bar; the count both selects the
        // plural form and fills the text, so 1 uses the singular form.
        if (count > 0) {
            inboxDividerView.setVisibility(View.GONE);
            notificationLabel.setVisibility(View.VISIBLE);
            notificationLabel.setBackgroundResource(backgroundId);
            notificationLabel.setText(getResources().getQuantityString(labelResource, count, count));
        }
        else {
            inboxDividerView.setVisibility(View.VISIBLE);
            notificationLabel.setVisibility(View.GONE);
        }
    }

    private boolean isValidPageIndex(int index) {
        return index >= 0 && index < pagerAdapter.getCount();
    }

    private boolean isCurrentTabPosition(int desiredCurrentTabPosition) {
        // Needs both the pager on that page and a matching recorded choice; a page reached by
        // swiping is not counted, so openNextUnread may select it again.
        return viewPager.getCurrentItem() == desiredCurrentTabPosition && lastActivePagePosition == desiredCurrentTabPosition;
    }

    void updateShouldShowShoutoutsInInbox(boolean shouldShow) {
        // Nothing is stored while detached or before the adapter exists.
        if (isAdded() && pagerAdapter != null) {
            localStorageLazy.getValue().setShouldShowShoutoutsInInbox(shouldShow);
            // Page 0 is assumed to hold a QuestionsListFragment; it re-reads the setting through
            // onShoutoutSwitchChanged.
            QuestionsListFragment activeFragment = (QuestionsListFragment) pagerAdapter.getActiveFragment(viewPager, 0);
            if (activeFragment != null) {
                activeFragment.onShoutoutSwitchChanged();
            }
        }
    }

    private boolean shouldDisplayShoutoutToggle() {
        // The toggle appears on the questions page unless configuration hides it, and then only if
        // shoutouts are enabled or some are pending.
        return isQuestionListOpened() && !AppConfiguration.instance().isHidingShoutoutToggleInInboxEnabled() && (AppConfiguration.instance().isShoutoutEnabled() || notificationCount.getShoutoutsCount() > 0);
    }

    private final class ShoutoutSwitchToggleCallback implements QuestionListMenuShoutoutSwitch.ToggleCallback {

        @Override public void onToggled(boolean shouldShowShoutouts) {
            updateShouldShowShoutoutsInInbox(shouldShowShoutouts);
            String onOffAction = shouldShowShoutouts ? "on" : "off";
            // Reports the new switch state as "on" or "off".
            biTrackerLazy.getValue().sendActionToBI("Shoutout stable", onOffAction);
        }
    }

    private final class ShoutoutSwitchLaidOutListener implements Runnable {

        private final View view;

        ShoutoutSwitchLaidOutListener(View view) {
            this.view = view;
        }

        @Override public void run() {
            // The prompt needs the questions list to contain a shoutout; once shown, the
            // announcement is saved on the server and marked seen locally, so this check keeps it
            // from showing again.
            if (isAdded() && Announcements.instance().shouldShowShoutoutInboxSwitchInstruction() && pagerAdapter != null) {
                QuestionsListFragment activeFragment = (QuestionsListFragment) pagerAdapter.getActiveFragment(viewPager, 0);
                if (activeFragment != null && activeFragment.containsShoutout()) {
                    new MaterialTapTargetPrompt.Builder(InboxFragment.this.getActivity())
                        .setTarget(view)
                        .setBackgroundColour(getResources().getColor(R.color.accent_dark))
                        .setPrimaryText(R.string.shoutout_switch_instructional_message)
                        .setSecondaryText(R.string.shoutout_switch_instructional_message_secondary)
                        .show();
                    new SaveAnnouncementRequest("shoutoutInboxSwitch", new SimpleNetworkCallback<>()).execute();
                    Announcements.instance().setShoutoutInboxSwitchInstructionSeen();
                }
            }
        }
    }

    private class PageChangeCallback extends ViewPager.SimpleOnPageChangeListener {

        @Override public void onPageSelected(int position) {
            if (isAdded()) {
                applyPageUpdate(position);
                // The menu is rebuilt because the shoutout toggle depends on the selected page.
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }
}
