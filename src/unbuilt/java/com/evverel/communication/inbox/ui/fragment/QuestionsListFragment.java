/*
 * Shows one inbox list of questions, either personal questions or shoutouts, chosen by a Mode
 * ordinal stored in the fragment arguments. The arguments are resolved before super.onViewCreated
 * runs, because initializeViewsAndComponents reads inboxFilter to build the paginated adapter, and
 * RequestCreator builds each FetchInboxRequest from the resolved config. Both onResume and
 * setUserVisibleHint go through updateQuestionList, which reloads only when this page and its
 * parent fragment are visible and there is something new to fetch. Counters come from the parent
 * fragment, which must implement ICounterHolder.
 */
package com.evverel.communication.inbox.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.communication.inbox.model.InboxFilter;
import com.evverel.communication.inbox.model.InboxRequestConfig;
import com.evverel.communication.inbox.model.PersonalQuestionsFilter;
import com.evverel.communication.inbox.model.ShoutoutQuestionsFilter;
import com.evverel.communication.inbox.ui.adapter.QuestionAdapterActions;
import com.evverel.communication.inbox.ui.adapter.QuestionListAdapter;
import com.evverel.communication.inbox.ui.swipetoaction.SwipeMenuManager;
import com.evverel.communication.inbox.ui.util.ICounterHolder;
import com.evverel.communication.inbox.ui.view.SnapLayoutManager;
import com.evverel.communication.inbox.ui.viewholder.QuestionViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.clickactions.OpenBlockReportAction;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.TrackCardsInfo;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.request.notifications.mark.QuestionReadMark;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.push.TabBarNotificationManager;
import com.evverel.push.TabUpdatesManager;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.thread.CounterHolder;
import com.evverel.util.crashreports.CrashlyticsHelper;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class QuestionsListFragment extends CoreQuestionInboxListFragment
        implements QuestionViewHolder.InboxQuestionHandler, TrackCardsInfo {

    /**
     * Under this key the arguments hold the Mode ordinal, not a filter object; resolveArguments
     * turns it into a filter.
     */
    private static final String ARGUMENT_INBOX_FILTER = "argumentInboxFilter";
    /**
     * Koin injections are lazy, so each dependency is resolved on its first getValue call rather
     * than at construction.
     */
    private final Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private final Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    private final Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private final Lazy<TabBarNotificationManager> tabBarNotificationManagerLazy = KoinJavaComponent.inject(TabBarNotificationManager.class);

    private RecyclerView inboxRecycler;
    private QuestionListAdapter adapter;
    private InboxRequestConfig inboxRequestConfig;
    private SwipeMenuManager swipeMenuManager;
    private ICounterHolder counterHolderOwner;
    private LinearLayoutManager layoutManager;
    private InboxFilter inboxFilter;
    /**
     * Stays null if the arguments lack the mode key, and getPageName then reports the personal
     * page.
     */
    private Mode mode;


    /**
     * Stores only the ordinal, so reordering the Mode constants changes what existing arguments
     * decode to.
     */
    public static QuestionsListFragment newInstance(final Mode mode) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_INBOX_FILTER, mode.ordinal());
        QuestionsListFragment fragment = new QuestionsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean isDataLoadedFromApi() {
        // Returns false before initializeViewsAndComponents has created the adapter.
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must implement ICounterHolder or this cast throws; a null parent
        // passes the cast but makes getCounterHolder fail later.
        counterHolderOwner = (ICounterHolder) getParentFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parentView, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questions, parentView, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Runs before super.onViewCreated so mode, inboxFilter and inboxRequestConfig are set
        // before initializeViewsAndComponents dereferences inboxFilter.
        if (this.getArguments() != null) {
            resolveArguments(getArguments());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private void resolveArguments(Bundle arguments) {
        if (arguments.containsKey(ARGUMENT_INBOX_FILTER)) {
            int filterOrdinal = arguments.getInt(ARGUMENT_INBOX_FILTER);
            // An ordinal outside the enum range throws here; for example ordinal 1 selects
            // SHOUTOUTS.
            mode = Mode.values()[filterOrdinal];
            switch (mode) {
                case PERSONAL_QUESTIONS:
                    inboxFilter = new PersonalQuestionsFilter(getCounterHolder());
                    break;
                case SHOUTOUTS:
                    inboxFilter = new ShoutoutQuestionsFilter(getCounterHolder());
                    break;
            }
            // Both Mode constants assign a filter above, so inboxFilter is non-null here.
            inboxRequestConfig = inboxFilter.createRequestConfig();
        }
    }

    @Override
    protected void initializeViewsAndComponents(View view) {
        super.initializeViewsAndComponents(view);

        // The adapter pulls each page through RequestCreator, and this fragment is passed in to
        // handle per-question actions.
        adapter = new QuestionListAdapter(new RequestCreator(), new UiAvailabilityChecker(this), this, localStorageLazy.getValue());
        adapter.setDataListener(new QuestionsDataListener());
        adapter.setInboxCounterHolder(getCounterHolder());
        // Paired with the unregister call in onDestroyView, so the cards tracker follows changes
        // to this adapter only.
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        // Seeds the adapter with the filter's current new-item count; updateCounters refreshes it
        // later.
        adapter.setNewCount(inboxFilter.getCount());
        setupLayout(view);
    }

    @Override
    public void onDestroyView() {
        // A new adapter is registered each time the view is created, so the old one is detached
        // here before the view goes away.
        adapter.unregisterAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        super.onDestroyView();
    }

    private void setupLayout(final View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(final View view) {
        inboxRecycler = view.findViewById(R.id.inboxQuestionsRecycler);
        inboxRecycler.setHasFixedSize(true);
        // Smooth scrolls snap the target item to the top of the list.
        layoutManager = new SnapLayoutManager(activity);
        inboxRecycler.setLayoutManager(layoutManager);
        inboxRecycler.setAdapter(adapter);
        inboxRecycler.addOnScrollListener(getCardsTracker().getScrollListener());

        // Must run after the recycler is assigned, since the swipe manager is bound to
        // inboxRecycler.
        initSlideMenu();
    }

    private void initSlideMenu() {
        swipeMenuManager = new SwipeMenuManager(getLifecycleActivity(), inboxRecycler, crashlyticsLazy.getValue());
        swipeMenuManager.setSwipeOptionViews(R.id.moreMenuDelete, R.id.moreMenuOptions)
                .setSwipeable(R.id.questionItemContainer, R.id.moreMenu, null)
                .setIndependentViews(R.id.ivUserAvatar, R.id.tvQuestion);
        // Pull-to-refresh is off while a row is swiped sideways so the two gestures do not both
        // act, and is turned back on when the swipe ends.
        swipeMenuManager.setOnSwipeActionListener(new SwipeMenuManager.OnSwipeActionListener() {
            @Override
            public void onSwipeStarted() {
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
        // A null mode falls through to the personal page name.
        return mode == Mode.SHOUTOUTS ? "Inbox: Questions_1" : "Inbox: Personal";
    }

    @Override
    public int getCurrentListScrollPosition() {
        // layoutManager is set only in setupRecycler, so this needs the view to have been created.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public NativeAdPlacement getNativeAdPlacement() {
        return NativeAdPlacement.INBOX;
    }

    @Override
    public Activity getActivityForAds() {
        return getLifecycleActivity();
    }

    @Override
    public QuestionAdapterActions getAdapter() {
        return adapter;
    }

    @Override
    public void reloadData(final boolean forceReload) {
        // Can be called before the view and its adapter exist; the call is then dropped.
        if (null != adapter) {
            adapter.reloadData(forceReload);
        }
    }

    @Override
    public void reportInboxQuestion(final Question question, final BlockReportActivity.BlockReportType reportType) {
        // The report screen receives only the question id and the report type.
        new OpenBlockReportAction(reportType, question.getQid()).execute(activity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume uses the current hint, covering the case where the page became visible before
        // it was resumed.
        updateQuestionList(getUserVisibleHint());
        if (isVisibleToUser()) {
            requestNativeAds();
            markCurrentNotificationsRead();

        }
        // A page view is tracked only when both this page and its parent fragment are visible.
        if (isAdded() &&
                getParentFragment() != null && getParentFragment().getUserVisibleHint() &&
                getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() &&
                getParentFragment() != null && getParentFragment().getUserVisibleHint() &&
                isVisibleToUser) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getClass().getSimpleName());
            // Only this path notifies PageTracker; onResume tracks the Firebase page view alone.
            PageTracker.getInstance().onFragmentVisibilityChanged(this);
        }
        updateQuestionList(isVisibleToUser);

        // Ads load only when the page is visible and resumed; onResume handles the opposite order.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }

        // Leaving the page marks its question notifications read, so unread ones do not linger
        // after the user has seen the list.
        if (!isVisibleToUser) {
            markCurrentNotificationsRead();
        }
    }

    private void updateQuestionList(final boolean visibleToUser) {
        // Reloads only when the page is really on screen and either unread question notifications
        // exist or no API data has loaded yet; with loaded data and no unread notifications
        // nothing is fetched.
        if (isAdded() &&
                getParentFragment() != null && getParentFragment().getUserVisibleHint() &&
                visibleToUser &&
                (TabUpdatesManager.hasUnreadQuestionNotifications() || (adapter != null && !adapter.getHasDataFromApi()))) {
            refreshList(true);
        }
    }

    @Override
    public void markCurrentNotificationsRead() {
        // No read mark is sent when nothing is unread or the fragment is detached.
        if (hasUnreadNotifications() && isAdded()) {
            tabBarNotificationManagerLazy.getValue().markNotificationsRead(new QuestionReadMark());
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.hasUnreadQuestionNotifications();
    }

    protected CounterHolder getCounterHolder() {
        // Delegates to the parent captured in onCreate.
        return counterHolderOwner.getCounterHolder();
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            adapter.loadNewItems();
        }
    }

    @Override
    public EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.SHARE_PROFILE;
    }

    @Override
    public void updateCounters() {
        if (adapter != null) {
            // Re-reads the count from the filter, which shares the parent's counter holder.
            adapter.setNewCount(inboxFilter.getCount());
        }
    }

    /**
     * Constant order matters, because newInstance stores the ordinal.
     */
    public enum Mode {
        PERSONAL_QUESTIONS,
        SHOUTOUTS
    }

    /**
     * Drives the refresh spinner from the adapter's load cycle: a failed load shows the error as a
     * toast, and a successful one checks whether the empty state is needed.
     */
    private class QuestionsDataListener implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            QuestionsListFragment.this.setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(final APIError error) {
            QuestionsListFragment.this.setRefreshing(false);
            if (null != error) {
                QuestionsListFragment.this.showToastMessage(error.getErrorMessageResource());
            } else {
                QuestionsListFragment.this.checkIfEmptyStateNeeded();
            }
        }
    }

    /**
     * inboxRequestConfig is read on every createRequest call, so each page request uses the config
     * resolved from the arguments.
     */
    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Question> {

        @Override
        public PaginatedRequest<Question> createRequest() {
            return new FetchInboxRequest(inboxRequestConfig);
        }
    }

}
