/*
 * Shows one paginated inbox list of questions, either personal questions or shoutouts, picked by a
 * mode stored in the fragment arguments. The arguments are turned into a filter and a request
 * config before the superclass's onViewCreated runs. The adapter built in
 * initializeViewsAndComponents later asks RequestCreator for FetchInboxRequest objects based on
 * that config. Progress and results come back through QuestionsDataListener, which toggles the
 * refresh indicator, shows errors or the empty state, and triggers ads. Visibility callbacks
 * refresh the list when needed and mark question notifications read, using counters owned by the
 * parent fragment.
 */
package com.evverel.features.communication.inbox.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.clickactions.OpenBlockReportAction;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.features.communication.inbox.model.InboxFilter;
import com.evverel.features.communication.inbox.model.InboxRequestConfig;
import com.evverel.features.communication.inbox.model.PersonalQuestionsFilter;
import com.evverel.features.communication.inbox.model.ShoutoutQuestionsFilter;
import com.evverel.features.communication.inbox.ui.adapter.QuestionAdapterActions;
import com.evverel.features.communication.inbox.ui.adapter.QuestionListAdapter;
import com.evverel.features.communication.inbox.ui.swipetoaction.SwipeMenuManager;
import com.evverel.features.communication.inbox.ui.util.ICounterHolder;
import com.evverel.features.communication.inbox.ui.view.SnapLayoutManager;
import com.evverel.features.communication.inbox.ui.viewholder.QuestionViewHolder;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.thread.CounterHolder;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.notifications.mark.QuestionReadMark;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.notification.tab.TabBarNotificationManager;
import com.evverel.notification.tab.TabUpdatesManager;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Implements the question view holder handler so that report actions from a row reach this
 * fragment, which opens the block/report screen.
 */
public class QuestionsListFragment extends CoreQuestionInboxListFragment implements QuestionViewHolder.InboxQuestionHandler {

    /**
     * Stays null until initializeViewsAndComponents runs, which is why the reload, update and
     * count methods check it first.
     */
    private QuestionListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeMenuManager swipeMenuManager;
    private RecyclerView inboxRecycler;
    /**
     * The parent fragment, cast in onCreate; it supplies the CounterHolder that both filters and
     * the adapter read.
     */
    private ICounterHolder counterHolderOwner;
    /**
     * Built once from the filter; RequestCreator reads it each time the adapter needs a new page
     * request.
     */
    private InboxRequestConfig inboxRequestConfig;
    private InboxFilter inboxFilter;
    /**
     * Null until the arguments are resolved; getPageName then falls back to the personal page
     * name.
     */
    private Mode mode;

    /**
     * Koin lazies resolve their instance on the first getValue call, not when the field is set.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    private Lazy<LocalStorage> localStorageLazy;
    private Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy;

    /**
     * Android recreates fragments through the public no-argument constructor, so the mode travels
     * in the arguments Bundle rather than through this constructor.
     */
    public QuestionsListFragment() {
        localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
        tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);
    }

    public static QuestionsListFragment newInstance(final Mode mode) {
        final Bundle args = new Bundle();
        // Stores the ordinal, so for example SHOUTOUTS is saved as 1 and read back with
        // Mode.values()[1]; reordering the enum constants changes which mode saved arguments map
        // to.
        args.putInt("argumentInboxFilter", mode.ordinal());
        final QuestionsListFragment fragment = new QuestionsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isDataLoadedFromApi() {
        // Reports false until the adapter exists and has received data from the API.
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must implement ICounterHolder, or this cast throws
        // ClassCastException.
        counterHolderOwner = (ICounterHolder) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_questions, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // Without arguments, mode, inboxFilter and inboxRequestConfig all stay null.
        if (getArguments() != null) {
            resolveArguments(getArguments());
        }

        // Arguments are resolved before the superclass runs, so the filter and config exist before
        // initializeViewsAndComponents reads inboxFilter.getCount().
        super.onViewCreated(view, savedInstanceState);
    }

    private void resolveArguments(final Bundle arguments) {
        if (arguments.containsKey("argumentInboxFilter")) {
            final int modeValue = arguments.getInt("argumentInboxFilter");
            mode = Mode.values()[modeValue];

            switch (mode) {
                case PERSONAL_QUESTIONS:
                    // Both filters wrap the parent's CounterHolder, which getCounterHolder needs
                    // counterHolderOwner for, so this must run after onCreate.
                    inboxFilter = new PersonalQuestionsFilter(getCounterHolder());
                    break;
                case SHOUTOUTS:
                    inboxFilter = new ShoutoutQuestionsFilter(getCounterHolder());
                    break;
                default:
                    break;
            }
            inboxRequestConfig = inboxFilter.createRequestConfig();
        }
    }

    @Override
    protected void initializeViewsAndComponents(final View view) {
        super.initializeViewsAndComponents(view);

        // The adapter gets a creator rather than a ready request, so every page load builds a
        // fresh FetchInboxRequest from the current config.
        adapter = new QuestionListAdapter(new RequestCreator(), new UiAvailabilityChecker(this), this, localStorageLazy.getValue());
        adapter.setDataListener(new QuestionsDataListener());
        adapter.setInboxCounterHolder(getCounterHolder());
        // Registered here and unregistered in onDestroyView, so each view lifetime has one
        // registration of the tracker's observer.
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        // Seeds the adapter's new-item count from the filter; updateCounters refreshes it later.
        adapter.setNewCount(inboxFilter.getCount());

        setupLayout(view);
    }

    @Override
    public void onDestroyView() {
        adapter.unregisterAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        super.onDestroyView();
    }

    private void setupLayout(final View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(final View view) {
        inboxRecycler = view.findViewById(R.id.inboxQuestionsRecycler);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip some layout passes.
        inboxRecycler.setHasFixedSize(true);
        layoutManager = new SnapLayoutManager(activity);
        inboxRecycler.setLayoutManager(layoutManager);
        inboxRecycler.setAdapter(adapter);
        inboxRecycler.addOnScrollListener(getCardsTracker().getScrollListener());
        // Needs inboxRecycler assigned first, because SwipeMenuManager is built around that view.
        initSlideMenu();
    }

    private void initSlideMenu() {
        swipeMenuManager = new SwipeMenuManager(getActivity(), inboxRecycler, crashlyticsLazy.getValue());
        // Registers the ids of the delete and options buttons, the row container that slides over
        // the menu, and the avatar, text and media views that handle their own touches.
        swipeMenuManager.setSwipeOptionViews(R.id.moreMenuDelete, R.id.moreMenuOptions)
                .setSwipeable(R.id.questionItemContainer, R.id.moreMenu, null)
                .setIndependentViews(R.id.ivUserAvatar, R.id.tvQuestion, R.id.mediaPreview);
        swipeMenuManager.setOnSwipeActionListener(new SwipeMenuManager.OnSwipeActionListener() {
            @Override
            public void onSwipeStarted() {
                // Pull-to-refresh is turned off while a row is being swiped so the two gestures do
                // not compete, and turned back on when the swipe ends.
                swipeToRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeFinished() {
                swipeToRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return inboxRecycler;
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> getListAdapter() {
        return adapter;
    }

    @Override
    public String getPageName() {
        return mode == Mode.SHOUTOUTS ? "Inbox: Questions_1" : "Inbox: Personal";
    }

    @Override
    public int getCurrentListScrollPosition() {
        // Uses the last, not the first, visible item as the scroll position.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public QuestionAdapterActions getAdapter() {
        return adapter;
    }

    @Override
    public void reloadData(final boolean isCleanData) {
        if (adapter != null) {
            Logger.d("InboxLogger", "reloadData for: " + mode);
            adapter.reloadData(isCleanData);
        }
    }

    @Override
    public void reportInboxQuestion(final Question question, final BlockReportActivity.BlockReportType reportType) {
        // Opens the block/report screen for the question id with the requested report type.
        new OpenBlockReportAction(reportType, question.getQid()).execute(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume, the list refreshes only if this page and its parent are both visible.
        updateQuestionList(getUserVisibleHint());

        if (isVisibleToUser()) {
            // isVisibleToUser comes from the base class, while setUserVisibleHint passes its own
            // flag to the same visibility checks.
            markCurrentNotificationsRead();
        }

        // A page view is logged only when both this page and its parent tab are visible, so hidden
        // pages in a pager are not counted.
        if (isAdded() && getParentFragment() != null
                && getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isAdded() && getParentFragment() != null
                && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), getClass().getSimpleName());
            // Tells the shared PageTracker about the visibility change under the same conditions
            // as the page-view event.
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }

        updateQuestionList(isVisibleToUser);

        // Notifications are marked read when the user leaves this page, after it has been seen.
        if (!isVisibleToUser) {
            markCurrentNotificationsRead();
        }
    }

    private void updateQuestionList(final boolean isVisibleToUser) {
        // All four conditions are needed: the fragment is attached, it has a parent, the parent is
        // visible, and this page is visible.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            // Refreshes when unread question notifications exist or when nothing has been loaded
            // from the API yet; with an existing adapter that already has data and nothing unread,
            // it does nothing.
            if (TabUpdatesManager.hasUnreadQuestionNotifications() || (adapter != null && !adapter.getHasDataFromApi())) {
                Logger.d("InboxLogger", "updateQuestionList for: " + mode + " calls refreshList");
                refreshList(true);
            }
        }
    }

    @Override
    public void markCurrentNotificationsRead() {
        // Skips the network mark when there is nothing unread or the fragment is detached.
        if (hasUnreadNotifications() && isAdded()) {
            // Passing the mark to TabBarNotificationManager clears the question notifications
            // across the tab bar, not just in this list.
            tabBarNotificationManagerLazy.getValue().markNotificationsRead(new QuestionReadMark());
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.hasUnreadQuestionNotifications();
    }

    protected CounterHolder getCounterHolder() {
        // Reads through the parent each time, so counterHolderOwner must have been set in
        // onCreate.
        return counterHolderOwner.getCounterHolder();
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            Logger.d("InboxLogger", "updateList for: " + mode);
            adapter.loadNewItems();
        }
    }

    @Override
    public EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.SHARE_PROFILE;
    }

    @Override
    public void updateCounters() {
        Logger.d("InboxLogger", "updateCounters for: " + mode);
        if (adapter != null) {
            // The count comes from the filter, so both modes share this method but show their own
            // numbers.
            adapter.setNewCount(inboxFilter.getCount());
        }
    }

    @Override
    public String getAdUnitId() {
        final AppConfiguration config = AppConfiguration.instance();
        // Each getter returns an empty string when the mode matches no case.
        String adUnitId = "";
        switch (mode) {
            case PERSONAL_QUESTIONS:
                adUnitId = config.getNativeAdUnitInboxPersonal();
                break;
            case SHOUTOUTS:
                adUnitId = config.getNativeAdUnitInboxQuestions();
                break;
            default:
                break;
        }
        return adUnitId;
    }

    @Override
    public String getPlacement() {
        String placement = "";
        switch (mode) {
            case PERSONAL_QUESTIONS:
                placement = "inbox_personal";
                break;
            case SHOUTOUTS:
                placement = "inbox_questions";
                break;
            default:
                break;
        }
        return placement;
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    public boolean shouldShowNativeAds() {
        return AppConfiguration.instance().shouldShowNativeAdsInInboxQuestions();
    }

    public enum Mode {
        PERSONAL_QUESTIONS,
        SHOUTOUTS
    }

    /**
     * Connects the adapter's load cycle to the fragment's refresh indicator, error toast, empty
     * state and ad handling.
     */
    private class QuestionsDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            Logger.d("InboxLogger", "onDataUpdateStarted for: " + mode);
            setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(@Nullable final APIError apiError) {
            Logger.d("InboxLogger", "onDataUpdateFinished for: " + mode);
            setRefreshing(false);

            if (apiError != null) {
                // On error the empty-state check is skipped, so a failed load leaves the current
                // list in place.
                showToastMessage(apiError.getErrorMessageResource());
            } else {
                checkIfEmptyStateNeeded();
            }

            // Ads are requested after every load, whether it succeeded or failed.
            requestNativeAds();
            // The ad adapter is notified only when native ads are enabled and ads-free mode is
            // off; otherwise the plain adapter is refreshed.
            if (shouldShowNativeAds() && !getAdsFreeModeHelper().isAdsFreeModeActive()) {
                notifyAdAdapter();
            } else {
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public boolean shouldNotifyAdapter() {
            // Returns false because this listener does its own notifying at the end of
            // onDataUpdateFinished.
            return false;
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Question> {

        @Override
        public PaginatedRequest<Question> createRequest() {
            // Reads inboxRequestConfig at call time, so each page uses the config resolved from
            // the arguments.
            return new FetchInboxRequest(inboxRequestConfig);
        }
    }


    @Override
    public String getFragmentName() {
        // Returns the simple class name, so both modes report the same fragment name, unlike
        // getPageName.
        return QuestionsListFragment.class.getSimpleName();
    }
}
