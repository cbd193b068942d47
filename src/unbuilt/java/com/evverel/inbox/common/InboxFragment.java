package com.evverel.inbox.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.fragment.CoreFragment;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.storage.LocalStorage;
import com.evverel.inbox.questions.QuestionListMenuShoutoutSwitch;
import com.evverel.inbox.questions.QuestionsListFragment;
import com.evverel.network.response.NotificationCountResponse;
import com.evverel.notification.NotificationsChangedBroadcastReceiver;
import com.evverel.thread.CounterHolder;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class InboxFragment extends CoreFragment implements NotificationsChangedBroadcastReceiver.OnCountersChangedListener {

    private static final int UNREAD_COUNTER_MAX_PRESENTED_VALUE = 99;
    private AppCompatTextView toolbarTitle;

    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private NonSwipeViewPager viewPager;
    private InboxPagerAdapter pagerAdapter;
    // page last opened by openNextUnread, -1 when none
    private int lastActivePagePosition = -1;
    private AppCompatTextView notificationLabel;
    private View inboxDividerView;

    private NotificationCountResponse notificationCount = new NotificationCountResponse();
    private CounterHolder counterHolder = new CounterHolder();

    private Lazy<NotificationsChangedBroadcastReceiver> notificationReceiverLazy = KoinJavaComponent.inject(NotificationsChangedBroadcastReceiver.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<ActionTrackerBI> biTrackerLazy = KoinJavaComponent.inject(ActionTrackerBI.class);

    public static Bundle createArguments(int activeTabToOpen) {
        Bundle arguments = new Bundle();
        arguments.putInt("inboxTab", activeTabToOpen);
        return arguments;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isQuestionListOpened()
                && !AppConfiguration.instance().isHidingShoutoutToggleInInboxEnabled()
                && (AppConfiguration.instance().isShoutoutEnabled() || notificationCount.getShoutoutsCount() > 0)) {
            inflater.inflate(R.menu.menu_inbox_questions, menu);
            MenuItem shoutoutItem = menu.findItem(R.id.menu_inbox_toggle_shoutouts);
            QuestionListMenuShoutoutSwitch shoutoutSwitch = (QuestionListMenuShoutoutSwitch) MenuItemCompat.getActionProvider(shoutoutItem);
            shoutoutSwitch.setState(localStorageLazy.getValue().shouldShowShoutoutInInbox(), notificationCount.getShoutoutsCount());
            shoutoutSwitch.setSwitchToggleCallback(this.new ShoutoutSwitchToggleCallback());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadLayout(view);
        notificationReceiverLazy.getValue().addListener(this);

        if (getArguments() != null && savedInstanceState == null) {
            int activeTabToOpen = getArguments().getInt("inboxTab", -1);
            openInboxTab(activeTabToOpen);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("inboxTitle")) {
            toolbarTitle.setText(savedInstanceState.getString("inboxTitle"));
        }
    }

    private void loadLayout(View view) {
        toolbarTitle = view.findViewById(R.id.tv_view_activity_title);

        appBarLayout = view.findViewById(R.id.inbox_appbarlayout);
        initializeTabs(view);
        notificationLabel = view.findViewById(R.id.inbox_label);
        inboxDividerView = view.findViewById(R.id.divider);
    }

    private void setTitle(int position) {
        String title = getTitleForPage(position);
        if (!title.isEmpty()) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (toolbarTitle != null) {
            outState.putString("inboxTitle", toolbarTitle.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        notificationReceiverLazy.getValue().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onCountersChanged(NotificationCountResponse countResponse) {
        boolean applyUpdates = false;
        if (countResponse.getTotalCount() != notificationCount.getTotalCount()) {
            applyUpdates = true;
        }

        notificationCount = countResponse;
        if (isAdded()) {
            if (applyUpdates) {
                updateCounters(notificationCount);
                updateCurrentList(true);
            }
            applyPageUpdate(viewPager.getCurrentItem());
            updateNotificationIndicators();
            getLifecycleActivity().invalidateOptionsMenu();
        }
    }

    public void openTab(int tabPosition) {
        if (viewPager != null && isValidPageIndex(tabPosition)) {
            viewPager.setCurrentItem(tabPosition);
            setTitle(tabPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible && !notificationCount.isTotalCountEmpty()) {
            updateCurrentList(false);
        } else if (!visible) {
            markCurrentFragmentRead();
            resetViewPager();
        }

        if (visible && appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }

        updateChildVisibility(visible);

        if (isAdded()) {
            getLifecycleActivity().invalidateOptionsMenu();
        }
    }

    public void updateChildVisibility(boolean visible) {
        if ((getUserVisibleHint() || !visible) && viewPager != null && pagerAdapter != null) {
            Fragment f = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (f != null) {
                f.setUserVisibleHint(visible);
            }
        }
    }

    public void openInboxTab(int tabToOpen) {
        if (tabToOpen == -1) {
            openNextUnread();
        } else if (tabToOpen == -2) {
            openQuestionsWithShoutout();
        } else {
            openTab(tabToOpen);
        }
    }

    public void openNextUnread() {
        if (viewPager != null) {
            if (!notificationCount.isQuestionCountEmpty() && !isCurrentTabPosition(0)) {
                syncPositionTo(0);
            } else if (!notificationCount.isAnswerCountEmpty() && !isCurrentTabPosition(1)) {
                syncPositionTo(1);
            } else if (!notificationCount.isLikeCountEmpty() && !isCurrentTabPosition(2)) {
                syncPositionTo(2);
            } else if (!notificationCount.isOtherNotificationsEmpty() && !isCurrentTabPosition(3)) {
                syncPositionTo(3);
            } else {
                viewPager.setCurrentItem(0);
                lastActivePagePosition = -1;
                setTitle(0);
            }
        }
    }

    public void openQuestionsWithShoutout() {
        boolean shoutoutInboxEnabled = localStorageLazy.getValue().shouldShowShoutoutInInbox();
        if (!shoutoutInboxEnabled) {
            updateShouldShowShoutoutsInInbox(true);
            getLifecycleActivity().invalidateOptionsMenu();
        }
        openTab(0);
    }

    private void resetViewPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            setTitle(0);
        }
    }

    private void syncPositionTo(int tab) {
        viewPager.setCurrentItem(tab);
        lastActivePagePosition = tab;
        setTitle(tab);
    }

    private void updateCounters(NotificationCountResponse notificationCountResponse) {
        counterHolder.setQuestionsCount(notificationCountResponse.getQuestionsCount());
        counterHolder.setAnswersCount(notificationCountResponse.getAnswersCount());
        counterHolder.setLikesCount(notificationCountResponse.getLikesCount());
        counterHolder.setOtherCount(notificationCountResponse.getOtherNotificationsCount());
        counterHolder.setThreadQuestions(notificationCountResponse.getThreadQuestionsCount());
        counterHolder.setThreadsUpdated(notificationCountResponse.getThreadsUpdatedCount());
    }

    public CounterHolder getCounterHolder() {
        return this.counterHolder;
    }

    private void updateCurrentList(boolean refreshSingleList) {
        if (viewPager != null && pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                CoreInboxListFragment coreListFragment
                        = (CoreInboxListFragment) pagerAdapter.getActiveFragment(viewPager, i);
                if (coreListFragment != null) {
                    if (i == viewPager.getCurrentItem()) {
                        if (!coreListFragment.isDataLoadedFromApi() || refreshSingleList) {
                            coreListFragment.refreshList(true);
                        }
                    } else {
                        coreListFragment.refreshList(false);
                    }
                }
            }
        }
    }

    private void markCurrentFragmentRead() {
        if (viewPager != null && pagerAdapter != null) {
            Fragment f = pagerAdapter.getActiveFragment(viewPager, viewPager.getCurrentItem());
            if (f != null) {
                ((CoreInboxListFragment) f).markCurrentNotificationsRead();
            }
        }
    }

    private void initializeTabs(View view) {
        viewPager = view.findViewById(R.id.inbox_viewpager);
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new InboxPagerAdapter(getLifecycleActivity(), getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.inbox_tabs);

        viewPager.addOnPageChangeListener(new PageChangeCallback());
        tabLayout.setupWithViewPager(viewPager);
        applyCustomTabViews(pagerAdapter, tabLayout);

        tabLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getInstance().getColorForCurrentTheme()));
        ViewCompat.setElevation(getToolbar(), 0);
        appBarLayout.setTargetElevation(0);
    }

    private void applyCustomTabViews(InboxPagerAdapter inboxPagerAdapter, TabLayout inboxTabs) {
        for (int index = 0; index < inboxTabs.getTabCount(); index++) {
            TabLayout.Tab tab = inboxTabs.getTabAt(index);
            if (tab != null) {
                View customView = inboxPagerAdapter.getTabView(index);
                tab.setCustomView(customView);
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
        return viewPager.getCurrentItem() == 0;
    }

    private String getTitleForPage(int position) {
        switch (position) {
            case 0:
                return getString(R.string.main_questions_page_title);
            case 1:
                return AppConfiguration.instance().isAnswerChatEnabled()
                        ? getString(R.string.notifications_answer_chat_header) : getString(R.string.profile_answers);
            case 2:
                return getString(R.string.wall_notifications_likes);
            case 3:
                return getString(R.string.notifications_others_title);
            default:
                return "";
        }
    }

    private void applyPageUpdate(int position) {
        switch (position) {
            case 0:
                updateNotificationBar(R.plurals.notifications_unread_questions,
                        R.color.questionsTabGreen,
                        notificationCount.getQuestionsCount());
                break;
            case 1:
                int answersCount = notificationCount.getAnswersCount();
                updateNotificationBar(
                        AppConfiguration.instance().isAnswerChatEnabled()
                                ? R.plurals.notifications_unread_answer_chats : R.plurals.notifications_unread_answers,
                        R.color.answersTabBlue,
                        answersCount);
                break;
            case 2:
                updateNotificationBar(R.plurals.notifications_unread_likes,
                        R.color.likesTabOrange,
                        notificationCount.getLikesCount());
                break;
            case 3:
                updateNotificationBar(R.plurals.notifications_unread_items,
                        R.color.otherTabYellow,
                        notificationCount.getOtherNotificationsCount());
                break;
            default:
                break;
        }
    }

    private void updateCountLabel(int positionIndex, int unreadCount) {
        if (tabLayout.getTabAt(positionIndex) != null && tabLayout.getTabAt(positionIndex).getCustomView() != null) {
            TextView labelView = tabLayout.getTabAt(positionIndex).getCustomView().findViewById(R.id.count_label);
            if (unreadCount > UNREAD_COUNTER_MAX_PRESENTED_VALUE) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("99+");
            } else if (unreadCount > 0) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(String.valueOf(unreadCount));
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
    }

    private void updateNotificationBar(int pluralsId, int colorId, int countLabel) {
        if (countLabel > 0) {
            inboxDividerView.setVisibility(View.GONE);
            notificationLabel.setVisibility(View.VISIBLE);
            notificationLabel.setBackgroundResource(colorId);
            notificationLabel.setText(getResources().getQuantityString(pluralsId, countLabel, countLabel));
        } else {
            inboxDividerView.setVisibility(View.VISIBLE);
            notificationLabel.setVisibility(View.GONE);
        }
    }

    private boolean isValidPageIndex(int index) {
        return index >= 0 && index < pagerAdapter.getCount();
    }

    private boolean isCurrentTabPosition(int position) {
        int openedTab = viewPager.getCurrentItem();
        return openedTab == position && lastActivePagePosition == position;
    }

    void updateShouldShowShoutoutsInInbox(boolean show) {
        if (isAdded() && pagerAdapter != null) {
            localStorageLazy.getValue().setShouldShowShoutoutsInInbox(show);
            QuestionsListFragment child = (QuestionsListFragment) pagerAdapter.getActiveFragment(viewPager, 0);
            if (child != null) {
                child.onShoutoutSwitchChanged();
            }
        }
    }

    private class PageChangeCallback extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            if (isAdded()) {
                applyPageUpdate(position);
                setTitle(position);
                getLifecycleActivity().invalidateOptionsMenu();
            }
        }
    }

    private final class ShoutoutSwitchToggleCallback implements QuestionListMenuShoutoutSwitch.ToggleCallback {
        @Override
        public void onToggled(boolean isOn) {
            updateShouldShowShoutoutsInInbox(isOn);
            String value = isOn ? "on" : "off";
            biTrackerLazy.getValue().sendActionToBI("Shoutout stable", value);
        }
    }
}
