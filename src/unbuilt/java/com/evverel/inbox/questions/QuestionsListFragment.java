/*
 * Shows the inbox question list inside a parent InboxFragment, driving a paginated
 * QuestionListAdapter that pulls pages through FetchInboxRequest and may be wrapped by a native-ad
 * adapter. Visibility changes from onResume and setUserVisibleHint trigger refreshes, page-view
 * tracking, ad loading and marking question notifications read. Deleting a question has two
 * phases: the item is hidden at once behind an undo snackbar, and the server delete is sent only
 * when the snackbar goes away without undo. While that snackbar is showing, list refreshes are
 * parked in refreshRunnable and replayed on undo or after the delete response. A broadcast
 * receiver keeps the list in step with answers and threads changed elsewhere.
 */
package com.evverel.inbox.questions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answering.unfinished.UnfinishedAnswersManager;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.clickactions.OpenBlockReportAction;
import com.evverel.core.adapter.clickactions.OpenReAskQuestionAction;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.stats.TrackCardsInfo;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.gdpr.GDPRManager;
import com.evverel.inbox.common.CoreInboxListFragment;
import com.evverel.inbox.common.InboxFragment;
import com.evverel.inbox.swipetoaction.SwipeMenuManager;
import com.evverel.model.domain.inbox.Question;
import com.evverel.network.error.APIError;
import com.evverel.network.request.DeleteQuestionRequest;
import com.evverel.network.request.FetchInboxRequest;
import com.evverel.network.request.FetchRandomQuestionRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.request.PaginatedRequest;
import com.evverel.network.request.notificationmarker.QuestionReadMark;
import com.evverel.network.response.QuestionResponse;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.UiNetworkActionCallback;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.notification.TabBarNotificationManager;
import com.evverel.notification.TabUpdatesManager;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.thread.CounterHolder;
import com.evverel.util.DimenUtils;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Serves as the adapter's handler for question actions and random-question requests, as a cards
 * tracker, and as the native-ad container that supplies the ad unit id and host activity.
 */
public class QuestionsListFragment extends CoreInboxListFragment implements InboxGetRandomQuestionViewHolder.RandomQuestionTrigger, QuestionViewHolder.InboxQuestionHandler, TrackCardsInfo, NativeAdContainer {
    // Lazy injection
    private Lazy<UnfinishedAnswersManager> unfinishedAnswersManagerLazy = KoinJavaComponent.inject(UnfinishedAnswersManager.class);
    /**
     * Like the field above, each Lazy resolves its dependency from Koin on the first getValue
     * call, not when the fragment is constructed.
     */
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    // Other fields
    private AppConfiguration appConfiguration;
    private EmptyStateHolder emptyStateHolder;
    private QuestionListAdapter adapter;
    /**
     * Created with the fragment, but registered per view in initializeViewsAndComponents and
     * unregistered in onDestroyView.
     */
    private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    /**
     * Holds the most recent delete snackbar; whether it is shown decides if refreshList fetches
     * now or parks the fetch.
     */
    private Snackbar snackbar;
    /**
     * At most one parked refresh exists; each refreshList call made while the snackbar shows
     * replaces it, so only the last ignoreCache value survives.
     */
    private Runnable refreshRunnable;
    private RecyclerView inboxRecycler;
    private LinearLayoutManager layoutManager;
    private SwipeMenuManager swipeMenuManager;
    /**
     * Set after the first loadAds for the current view and reset in onDestroyView;
     * refreshNativeAds does nothing until it is true.
     */
    private boolean adsRequested = false;
    /**
     * Non-null only between applyNativeAds and onDestroyView, and only when an ad unit id exists.
     */
    private NativeAdAdapterConfiguration adConfiguration;

    /**
     * Reloading makes RequestCreator build new FetchInboxRequests, which read the current shoutout
     * setting.
     */
    public void onShoutoutSwitchChanged() {
        adapter.reloadData();
        markCurrentNotificationsRead();
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        // Stays false until the adapter exists and has received data from the API.
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfiguration = AppConfiguration.instance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questions, container, false);
    }

    @Override
    protected void initializeViewsAndComponents(final View view) {
        // The adapter asks RequestCreator for each page request.
        adapter = new QuestionListAdapter(new RequestCreator(), new UiAvailabilityChecker(this), this, this, localStorageLazy.getValue());
        adapter.setDataListener(new QuestionsDataListener());
        // The counter holder comes from the parent InboxFragment, and the observer lets the cards
        // tracker follow data changes until onDestroyView removes it.
        adapter.setInboxCounterHolder(getCounterHolder());
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        answerReceiver.register(getContext());
        emptyStateHolder = new EmptyStateHolder(view, EmptyStateHolder.EmptyType.SHARE_PROFILE, localStorageLazy.getValue().getLoggedInUserId());
        // setupLayout must run first: applyNativeAds uses inboxRecycler and replaces the adapter
        // that setupRecycler installed with the ad-wrapped one.
        setupLayout(view);
        applyNativeAds();
    }

    @Override
    public void onDestroyView() {
        // Undoes the receiver and observer registrations made in initializeViewsAndComponents.
        answerReceiver.unregister(getContext());
        adapter.unregisterAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        if (adConfiguration != null) {
            Logger.d("QuestionAdsLogger", "destroy ad config");
            ((EvveRelActivity) getLifecycleActivity()).getAdsFreeModeHelper().remove(adConfiguration);
            adConfiguration.onDestroy();
            adConfiguration = null;
        }
        // Reset so that requestNativeAds performs an initial load again for the next view.
        adsRequested = false;
        super.onDestroyView();
    }

    private void setupLayout(final View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(final View view) {
        inboxRecycler = view.findViewById(R.id.feed_recyclerview);
        inboxRecycler.setHasFixedSize(true);
        // SnapLayoutManager makes smooth scrolls end with the target item aligned to the top.
        layoutManager = new SnapLayoutManager(activity);
        inboxRecycler.setLayoutManager(layoutManager);
        inboxRecycler.setAdapter(adapter);
        inboxRecycler.addOnScrollListener(getCardsTracker().getScrollListener());
        initSlideMenu();
    }

    private void initSlideMenu() {
        swipeMenuManager = new SwipeMenuManager(getLifecycleActivity(), inboxRecycler, crashlyticsLazy.getValue());
        swipeMenuManager
            .setSwipeOptionViews(R.id.question_swipe_menu_option_1, R.id.question_swipe_menu_option_2)
            .setSwipeable(R.id.main_content, R.id.background_options, null)
            .setIndependentViews(R.id.share, R.id.shoutout_container);
        swipeMenuManager.setOnSwipeActionListener(new SwipeMenuManager.OnSwipeActionListener() {
            @Override
            public void onSwipeStarted() {
                // Pull-to-refresh stays off from the start of a swipe until it finishes, so the
                // two gestures never run together.
                swipeToRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSwipeFinished() {
                swipeToRefreshLayout.setEnabled(true);
            }
        });
    }

    @Override
    public int getCurrentListScrollPosition() {
        // LinearLayoutManager returns NO_POSITION (-1) when no item is visible.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void deleteInboxQuestion(final Question question) {
        // Only the local list changes here; the server is not contacted until the snackbar is
        // dismissed without undo.
        adapter.removeQuestionTemporary(question);
        checkIfEmptyStateNeeded();
        // Each delete makes a new snackbar; showing it dismisses the previous one with
        // DISMISS_EVENT_CONSECUTIVE. Example: delete A, then delete B before A's snackbar times
        // out, and A's delete is committed as B's snackbar appears.
        snackbar = Snackbar.make(getLifecycleActivity().findViewById(R.id.coordinatorLayout), R.string.misc_messages_question_deleted, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundResource(ThemeUtils.getInstance().getColorForCurrentTheme());
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));
        snackbar.setAction(R.string.misc_messages_undo, new UndoAction()).show();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(final Snackbar snackbar, final int event) {
                // A dismissal by the undo action leaves the question in place. A timeout, a swipe
                // or a consecutive snackbar commits the delete.
                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE || event == DISMISS_EVENT_SWIPE) {
                    deleteQuestion(question);
                    // Also cancels any pending unfinished-answer job for the deleted question's
                    // id.
                    unfinishedAnswersManagerLazy.getValue().cancelUnfinishedAnswersJobIfNeeded(question.getQid());
                }
            }
        });
    }

    @Override
    public String getAdsId() {
        // A null id leaves applyNativeAds without a configuration, so the list runs without ads.
        return nativeAdUnitIdProviderLazy.getValue().getAdUnitId(NativeAdPlacement.QUESTION_LIST);
    }

    @Override
    public Activity getActivityForAds() {
        return getLifecycleActivity();
    }

    @Override
    public void reportInboxQuestion(final Question question, final BlockReportActivity.BlockReportType actionType) {
        // Only the question id and the chosen report type reach the block/report screen.
        new OpenBlockReportAction(actionType, question.getQid()).execute(activity);
    }

    @Override
    public void forwardInboxQuestion(final Question question) {
        triggerQuestionForwarding(question);
    }

    @Override
    public void onRandomQuestionRequested() {
        // Scrolls to the top and shows the spinner; RandomQuestionCallback turns the spinner off
        // when the response arrives.
        scrollToPosition(0);
        setRefreshing(true);
        new FetchRandomQuestionRequest(new RandomQuestionCallback()).execute();
    }

    public void triggerQuestionForwarding(final Question question) {
        // The re-ask screen receives only the question's single-line body.
        new OpenReAskQuestionAction(question.getSingleLineBody()).execute(getContext());
    }

    private void deleteQuestion(final Question question) {
        // Sent only after the undo window closes; getQuestionDeleteCallback handles the result.
        new DeleteQuestionRequest(question.getQid(), question.getType(), getQuestionDeleteCallback()).execute();
    }

    private NetworkActionCallback<ResponseOk> getQuestionDeleteCallback() {
        final UiAvailabilityChecker uiAvailabilityChecker = new UiAvailabilityChecker(this);
        // The real callback is wrapped in UiNetworkActionCallback, together with a
        // UiAvailabilityChecker built for this fragment.
        return new UiNetworkActionCallback<>(uiAvailabilityChecker, new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
                final APIError error = response.error;
                if (error != null) {
                    showToastMessage(error.getErrorMessageResource());
                }
                // Runs on success and on error: replays any parked refresh, refreshes the tab bar
                // badges and re-checks the empty state.
                startRefreshRunnableIfNeed();
                TabBarNotificationManager.update(getLifecycleActivity());
                checkIfEmptyStateNeeded();
            }
        });
    }

    private class UndoAction implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Restores the temporarily removed question, then replays any refresh that was parked
            // while the snackbar showed.
            adapter.undoQuestionDelete();
            checkIfEmptyStateNeeded();
            if (refreshRunnable != null) {
                inboxRecycler.post(refreshRunnable);
            }
        }
    }

    private void startRefreshRunnableIfNeed() {
        // A null snackbar means no delete has happened yet; a shown snackbar means undo is still
        // possible, so the parked refresh keeps waiting.
        if (snackbar != null && !snackbar.isShown()) {
            if (refreshRunnable != null) {
                inboxRecycler.post(refreshRunnable);
            }
        }
    }

    public void addRandomQuestionToList(final Question question) {
        // Skips null results and responses that arrive after the fragment is detached.
        if (question == null || !isAdded()) {
            return;
        }
        adapter.addRandomQuestion(question);
        emptyStateHolder.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateQuestionList(this.getUserVisibleHint());
        // Ads and read-marking happen on resume only when the list is actually visible.
        if (isVisibleToUser()) {
            requestNativeAds();
            markCurrentNotificationsRead();
        }
        // page view tracking related to questions list visibility (inbox tab & question list tab)
        if (isAdded() && getParentFragment() != null &&
                getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Page-view tracking runs here when the pager makes the list visible, and in onResume when
        // it resumes while visible; both require the parent to be visible too.
        super.setUserVisibleHint(isVisibleToUser);
        // page view tracking related to questions list visibility (inbox tab & question list tab)
        if (isAdded() && getParentFragment() != null &&
                getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getLifecycleActivity(), this.getClass().getSimpleName());
        }
        updateQuestionList(isVisibleToUser);
        // Ads load here only if the fragment is already resumed; otherwise onResume loads them.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
        if (!isVisibleToUser) {
            // Leaving the tab marks the question notifications read.
            markCurrentNotificationsRead();
        }
    }

    private void applyNativeAds() {
        // With no ad unit id, adConfiguration stays null. requestNativeAds then skips both
        // loadAds and the ads-free branch.
        if (getAdsId() != null) {
            Logger.d("QuestionAdsLogger", "apply native ads (create configuration and wrap adapter)");
            // Wraps the plain adapter, reads the ads consent state once at creation, and registers
            // with the activity's ads-free helper.
            adConfiguration = new NativeAdAdapterConfiguration(this, adapter, true, gdprManagerLazy.getValue().isAdsConsentAccepted());
            ((EvveRelActivity) getLifecycleActivity()).getAdsFreeModeHelper().add(adConfiguration);
            // The recycler now shows the wrapped adapter in place of the plain one set in
            // setupRecycler.
            inboxRecycler.setAdapter(adConfiguration.getAdapter());
        }
    }

    private void requestNativeAds() {
        // The initial load happens once per view. Later calls fall through to the
        // ads-free check, which can clear ads that are already shown.
        if (adConfiguration == null) {
            return;
        }
        // An initial load needs all three: no load yet for this view, native ads enabled, and
        // native ads not disabled after registration.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            Logger.d("QuestionAdsLogger", "initial ads load");
            adConfiguration.loadAds(getPageName());
            adsRequested = true;
        } else if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
            Logger.d("QuestionAdsLogger", "ads free mode enabled - clear ads");
            if (adConfiguration.getAdapter() != null) {
                adConfiguration.getAdapter().clearAds();
            }
        }
    }

    private void refreshNativeAds() {
        // Refreshes only ads that already had their initial load, reading a fresh AppConfiguration
        // instance.
        if (adsRequested && AppConfiguration.instance().shouldShowNativeAds() && adConfiguration != null) {
            Logger.d("QuestionAdsLogger", "refresh ads");
            adConfiguration.refreshAds(getPageName());
        }
    }

    private void updateQuestionList(final boolean isVisibleToUser) {
        // Acts only when the fragment is added, this tab is visible and the parent is visible too.
        if (isAdded() && getParentFragment() != null &&
                getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            // Reloads ignoring the cache when question notifications are unread or the adapter has
            // no API data yet. Example: on the first visible resume getHasDataFromApi is false, so
            // refreshList(true) runs.
            if (TabUpdatesManager.hasUnreadQuestionNotifications() || (adapter != null && !adapter.getHasDataFromApi())) {
                refreshList(true);
            }
        }
    }

    @Override
    protected void markCurrentNotificationsRead() {
        // Skips the call when there is nothing unread or the fragment is detached.
        if (hasUnreadNotifications() && isAdded()) {
            TabBarNotificationManager.markNotificationsRead(getLifecycleActivity(), new QuestionReadMark());
        }
    }

    @Override
    protected boolean hasUnreadNotifications() {
        return TabUpdatesManager.hasUnreadQuestionNotifications();
    }

    void fetchQuestions(final boolean ignoreCache) {
        if (adapter != null) {
            // Does nothing before the view has built the adapter.
            adapter.reloadData(ignoreCache);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // always call refresh ads on swipe pull to refresh action
        refreshNativeAds();
    }

    @Override
    public void refreshList(final boolean ignoreCache) {
        // While the undo snackbar shows, the fetch is stored instead of run. Example:
        // refreshList(true) during the snackbar, then undo: fetchQuestions(true) runs and the
        // runnable clears itself.
        if (snackbar != null && snackbar.isShown()) {
            refreshRunnable = () -> {
                fetchQuestions(ignoreCache);
                refreshRunnable = null;
            };
        } else {
            fetchQuestions(ignoreCache);
        }
    }

    protected CounterHolder getCounterHolder() {
        // Requires the parent fragment to be an InboxFragment; any other parent fails the cast.
        return ((InboxFragment) getParentFragment()).getCounterHolder();
    }

    @Override
    public void updateList() {
        if (adapter != null) {
            // Loads only new items through the adapter, unlike the full reloads used elsewhere.
            adapter.loadNewItems();
        }
    }

    public void scrollToPosition(final int position) {
        if (inboxRecycler != null) {
            // Does nothing before setupRecycler has run.
            inboxRecycler.smoothScrollToPosition(position);
        }
    }

    private class WallItemPublishReceiver extends SimpleWallItemReceiver {
        @Override
        public void onAnswerPublished(final String questionId) {
            // A published answer removes the answered question by id and drops the cached inbox.
            adapter.removeQuestionWithId(questionId);
            FetchInboxRequest.invalidateCache();
            TabBarNotificationManager.update(getLifecycleActivity());
        }

        @Override
        public void onAnswerRemoved(final String answerId) {
            // The cached inbox is dropped before the adapter is touched, so a following reload
            // does not reuse it.
            FetchInboxRequest.invalidateCache();
            // findItemPosition returns -1 when no item has this id; in that case the whole list is
            // reloaded instead of removing one row.
            if (adapter.findItemPosition(answerId) != -1) {
                adapter.removeQuestionWithId(answerId);
            } else {
                adapter.reloadData();
            }
            TabBarNotificationManager.update(getLifecycleActivity());
        }

        @Override
        public void onThreadRemoved(final String threadId) {
            FetchInboxRequest.invalidateCache();
            // Removing a thread forces a reload that ignores the cache.
            adapter.reloadData(true);
            TabBarNotificationManager.update(getLifecycleActivity());
        }
    }

    private class QuestionsDataListener implements PaginatedAdapter.PaginatedAdapterListener {
        @Override
        public void onDataUpdateStarted() {
            setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(final APIError error) {
            setRefreshing(false);
            // After every update, the new-items counter is taken from the parent's counter holder.
            adapter.setInboxNewItemsCounter(getCounterHolder().getQuestionsCount());
            // On error a toast is shown and the empty-state check is skipped, leaving the current
            // state as it is.
            if (error != null) {
                showToastMessage(error.getErrorMessageResource());
            } else {
                checkIfEmptyStateNeeded();
            }
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Question> {
        @Override
        public PaginatedRequest<Question> createRequest() {
            // The shoutout setting is read each time a request is created, so a reload picks up a
            // changed switch.
            return new FetchInboxRequest(localStorageLazy.getValue().shouldShowShoutoutInInbox());
        }
    }

    private class RandomQuestionCallback implements NetworkActionCallback<QuestionResponse> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<QuestionResponse> response) {
            // The spinner stops whether the request succeeded or failed.
            setRefreshing(false);
            final QuestionResponse question = response.result;
            // A non-null result adds its question; otherwise an error message is shown if one was
            // returned.
            if (question != null) {
                addRandomQuestionToList(question.getQuestion());
            } else {
                final APIError error = response.error;
                if (error != null) {
                    showToastMessage(error.getErrorMessageResource());
                }
            }
        }
    }

    @Override
    public String getPageName() {
        // Passed to the ad configuration when ads are loaded or refreshed.
        return "Inbox: Questions";
    }

    private void checkIfEmptyStateNeeded() {
        // A count of exactly one shows the empty state; every other count hides it.
        if (adapter.getItemCount() == 1) {
            showEmptyHolder();
        } else {
            emptyStateHolder.hide();
        }
    }

    private void showEmptyHolder() {
        // Runs after a 500 ms delay and checks again that the fragment and views still exist,
        // because they may be gone by then.
        inboxRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && inboxRecycler != null && emptyStateHolder != null) {
                    // The empty state fills the space below the last laid-out child. Example: if
                    // pixelToDp(50) gave 150, the recycler bottom were 1800 and the last child
                    // bottom 300, the height would be 1350 and the top margin 300.
                    final View lastItem = inboxRecycler.getChildAt(inboxRecycler.getChildCount() - 1);
                    final int lastItemBottom = lastItem != null ? lastItem.getBottom() : 0;
                    final int height = inboxRecycler.getBottom() - DimenUtils.pixelToDp(50) - lastItemBottom;
                    emptyStateHolder.setHeight(height);
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyStateHolder.getRoot().getLayoutParams();
                    layoutParams.topMargin = lastItemBottom;
                    emptyStateHolder.show(R.string.notifications_empty_paragraph_1_questions, R.string.notifications_empty_paragraph_2_questions);
                }
            }
        }, 500);
    }
}
