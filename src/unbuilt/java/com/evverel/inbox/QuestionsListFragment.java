/*
 * Shows the inbox list of received questions in a paginated recycler, with swipe menus on each
 * card, an empty-state card and, when an ads id exists, a native-ad adapter wrapped around the
 * question adapter. Pages come from the request built by RequestCreator, and QuestionsDataListener
 * toggles the refresh spinner and decides on the empty state when a load ends. A delete only hides
 * the question until its snackbar goes away without Undo; then the server request is sent. A
 * receiver registered with the view and unregistered in onDestroyView keeps the list in step with
 * answers published or removed elsewhere, while resumes and visibility changes drive reloading, ad
 * loading, page-view tracking and marking question notifications read.
 */
package com.evverel.inbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answering.unfinished.UnfinishedAnswersManager;
import com.evverel.asking.ComposeQuestionActivity;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.clickactions.OpenBlockReportAction;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.stats.TrackCardsInfo;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.gdpr.GDPRManager;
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
import com.mopub.mobileads.verizon.R;
import com.mopub.nativeads.CachedNativeAdLoader;
import com.mopub.nativeads.CustomMoPubRecyclerAdapter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class QuestionsListFragment extends CoreInboxListFragment implements InboxGetRandomQuestionViewHolder.RandomQuestionTrigger, QuestionViewHolder.InboxQuestionHandler, TrackCardsInfo, NativeAdContainer {

	/**
	 * Its callbacks touch the adapter, so it is registered in initializeViewsAndComponents and
	 * unregistered in onDestroyView and must not outlive the view.
	 */
	private WallItemBroadcastReceiver answerReceiver = new WallItemPublishReceiver();
    private QuestionListAdapter adapter;
    private EmptyStateHolder emptyStateHolder;
	private SwipeMenuManager swipeMenuManager;
    /**
     * Makes the initial ad load happen once per view; reset in onDestroyView so a recreated view
     * loads again, and refreshNativeAds does nothing until it is true.
     */
    private boolean adsRequested = false;
    /**
     * Non-null only while a view exists and an ads id was found; its adapter, not the plain one,
     * is the one set on the recycler.
     */
    private NativeAdAdapterConfiguration adConfiguration;
    private RecyclerView inboxRecycler;
    private AppConfiguration appConfiguration;
    private LinearLayoutManager layoutManager;
    /**
     * Each lazy dependency is resolved through the injector on its first getValue call, not when
     * the fragment is built.
     */
    private Lazy<UnfinishedAnswersManager> unfinishedAnswersManagerLazy = KoinJavaComponent.inject(UnfinishedAnswersManager.class);
    private Lazy<CachedNativeAdLoader> cachedNativeAdLoaderLazy = KoinJavaComponent.inject(CachedNativeAdLoader.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * A reload is needed because the shoutout setting is read by RequestCreator for every new
     * fetch request.
     */
    protected void onShoutoutSwitchChanged() {
        adapter.reloadData();
        markCurrentNotificationsRead();
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        // False until the adapter exists and has received API data; updateQuestionList uses this
        // to force a first load.
        return adapter != null && adapter.getHasDataFromApi();
    }

    protected boolean containsShoutout() {
        return adapter != null && adapter.containsShoutout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfiguration = AppConfiguration.instance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558615, container, false);
    }

    @Override
    public String getPageName() {
        return "Inbox: Questions";
    }

    @Override
    protected void initializeViewsAndComponents(View view) {
        // Order matters: the adapter must exist before setupLayout puts it on the recycler, and
        // applyNativeAds must run last because it swaps the recycler's adapter for the ad-wrapping
        // one.
        adapter = new QuestionListAdapter(new RequestCreator(), new UiAvailabilityChecker(this), this, this, localStorageLazy.getValue());
        adapter.setDataListener(new QuestionsDataListener());
        adapter.setInboxCounterHolder(getCounterHolder());
        // The same observer instance is removed from the plain adapter in onDestroyView.
        adapter.registerAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
		answerReceiver.register(getContext());
        emptyStateHolder = new EmptyStateHolder(
                view,
                EmptyStateHolder.EmptyType.SHARE_PROFILE,
                localStorageLazy.getValue().getLoggedInUserId()
        );
        setupLayout(view);
        applyNativeAds();
    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors the setup; the ad configuration leaves the activity's ads-free helper
        // before it is destroyed.
        answerReceiver.unregister(getContext());
        adapter.unregisterAdapterDataObserver(getCardsTracker().getDataChangeStateObserver());
        if (adConfiguration != null) {
            Logger.d("QuestionAdsLogger", "destroy ad config");
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper().remove(adConfiguration);
            adConfiguration.onDestroy();
            adConfiguration = null;
        }
        adsRequested = false;
        super.onDestroyView();
    }

    private void setupLayout(final View view) {
        initSwipeLayout(view, this);
        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        inboxRecycler = view.findViewById(R.id.inbox_list_recycler);
        inboxRecycler.setHasFixedSize(true);
        // Smooth scrolls, such as scrollToPosition(0), go through this manager's own scroller, and
        // getCurrentListScrollPosition reads from it.
        layoutManager = new SnapLayoutManager(activity);
        inboxRecycler.setLayoutManager(layoutManager);
        inboxRecycler.setAdapter(adapter);
        inboxRecycler.addOnScrollListener(getCardsTracker().getScrollListener());
		// Must follow setAdapter and the field assignment, since the swipe manager is built on
		// inboxRecycler.
		initSlideMenu();
    }

    private void initSlideMenu() {
        swipeMenuManager = new SwipeMenuManager(getActivity(), inboxRecycler, crashlyticsLazy.getValue());
        swipeMenuManager.setSwipeOptionViews(R.id.action_button, R.id.action_count);
        swipeMenuManager.setSwipeable(R.id.card_holder, R.id.card_holder_shadow, null);
        swipeMenuManager.setIndependentViews(R.id.question_delete_button);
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
    public int getCurrentListScrollPosition() {
        // Positions are those of the adapter set on the recycler, which is the ad-wrapping one
        // when ads were applied; -1 when nothing is visible.
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
	public void deleteInboxQuestion(final Question question) {
		// Only a local, undoable removal; UndoAction restores the question and the snackbar
		// callback below commits the delete.
		adapter.removeQuestionTemporary(question);
		checkIfEmptyStateNeeded();
		// Anchored to the activity's toolbar view, so the hosting activity must contain it.
		Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.navigation_toolbar), 2131887349, Snackbar.LENGTH_LONG);
		snackbar.getView().setBackgroundResource(ThemeUtils.getInstance().getColorForCurrentTheme());
		snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));
		snackbar.setAction(2131887394, new UndoAction());
        snackbar.show();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // A timeout, a swipe or a newer snackbar replacing this one commits the delete; an
                // Undo tap or a manual dismiss leave the question restored by UndoAction or just
                // hidden, and no request is sent.
                if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE || event == DISMISS_EVENT_SWIPE) {
                    deleteQuestion(question);
                    // Pending unfinished-answer work for the question is cancelled only once the
                    // delete is committed.
                    unfinishedAnswersManagerLazy.getValue().cancelUnfinishedAnswersJobIfNeeded(question.getQid());
                }
            }
        });
	}

    @Override
    public String getAdsId() {
        return appConfiguration.getMoPubInboxNativeAdsId();
    }

    @Override
    public Activity getActivityForAds(){
        return getActivity();
    }

    @Override
	public void reportInboxQuestion(Question question, BlockReportActivity.BlockReportType type) {
        new OpenBlockReportAction(type, question.getQid()).execute(activity);
    }

	@Override
	public void forwardInboxQuestion(Question question) {
		triggerQuestionForwarding(question);
	}

    @Override
    public void onRandomQuestionRequested() {
        // The random question is added by the callback; scrolling to the top first keeps it in
        // view, and RandomQuestionCallback clears the spinner set here.
        scrollToPosition(0);
        setRefreshing(true);
        (new FetchRandomQuestionRequest(new RandomQuestionCallback())).execute();
    }

    public void triggerQuestionForwarding(final Question question) {
        ComposeQuestionActivity.Companion.startActivity(question.getSingleLineBody(), getContext());
	}

	private void deleteQuestion(Question question) {
		// The final removal, unlike removeQuestionTemporary in deleteInboxQuestion; the request
		// goes out right after.
		adapter.removeQuestion(question);
		DeleteQuestionRequest deleteQuestionRequest = new DeleteQuestionRequest(question.getQid(), question.getType(), getQuestionDeleteCallback());
        deleteQuestionRequest.execute();
	}

	private NetworkActionCallback<ResponseOk> getQuestionDeleteCallback() {
		UiAvailabilityChecker availabilityChecker = new UiAvailabilityChecker(this);
		return new UiNetworkActionCallback<>(availabilityChecker, new NetworkActionCallback<ResponseOk>() {
			@Override
			public void onNetworkActionDone(ResponseWrapper<ResponseOk> responseWrapper) {
				// On error only a message is shown; the question stays removed, and tab counters
				// and the empty state are refreshed either way.
				if (responseWrapper.error != null) {
					showToastMessage(responseWrapper.error.getErrorMessageResource());
				}
				TabBarNotificationManager.update(getActivity());
				checkIfEmptyStateNeeded();
			}
		});
	}

    public void addRandomQuestionToList(Question question) {
        // A null question or a detached fragment is ignored, since the response can arrive after
        // the fragment leaves.
        if (question != null && isAdded()) {
            adapter.addRandomQuestion(question);
            emptyStateHolder.hide();
        }
    }

    @Override
    public void onResume() {
		super.onResume();
        // Whether to reload is left to updateQuestionList, which also requires the parent fragment
        // to be user-visible.
        updateQuestionList(getUserVisibleHint());
        if (isVisibleToUser()) {
            requestNativeAds();
            markCurrentNotificationsRead();
        }
        // Same condition as in setUserVisibleHint, so a page view can be tracked from either path,
        // whichever happens when both fragments are visible.
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && getUserVisibleHint()) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), QuestionsListFragment.class.getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            firebaseStatisticManagerLazy.getValue().trackPageView(getActivity(), QuestionsListFragment.class.getSimpleName());
        }
        updateQuestionList(isVisibleToUser);
        // Ads need the tab both visible and resumed; onResume covers the case where the resume
        // comes second.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
        // Question notifications are marked read when the tab is left here, and in onResume when
        // it is shown.
        if (!isVisibleToUser) {
            markCurrentNotificationsRead();
        }
    }

    @Override
    public boolean shouldUseNativeCache(){
        return false;
    }

    private void applyNativeAds() {
        // With no ads id the plain adapter stays on the recycler and adConfiguration stays null,
        // which turns requestNativeAds and refreshNativeAds into no-ops.
        if (getAdsId() != null) {
            Logger.d("QuestionAdsLogger", "apply native ads (create configuration and wrap adapter)");
            adConfiguration = new NativeAdAdapterConfiguration(this, adapter, cachedNativeAdLoaderLazy.getValue(), true, gdprManagerLazy.getValue().isAdsConsentAccepted());
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper().add(adConfiguration);
            // Replaces the plain adapter set in setupRecycler; listeners and data loads still go
            // to the plain adapter it wraps.
            inboxRecycler.setAdapter(adConfiguration.getAdapter());
        }
    }

    private void requestNativeAds() {
        // Ads are loaded at most once per view; later visible resumes only clear them when
        // ads-free mode is active. adConfiguration is only non-null if applyNativeAds found an
        // ads id; without one nothing is done.
        if (adConfiguration == null) {
            return;
        }
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && ! appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            Logger.d("QuestionAdsLogger", "initial ads load");
            adConfiguration.loadAds(getPageName());
            adsRequested = true;
        } else if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
            Logger.d("QuestionAdsLogger", "ads free mode enabled - clear ads");
            ((CustomMoPubRecyclerAdapter) adConfiguration.getAdapter()).clearAds();
        }
    }

    private void refreshNativeAds() {
        // Only ads that were initially loaded are refreshed, so a pull-to-refresh before the first
        // load leaves ads alone.
        if (adsRequested && AppConfiguration.instance().shouldShowNativeAds() && adConfiguration != null) {
            Logger.d("QuestionAdsLogger", "refresh ads");
            adConfiguration.refreshAds(getPageName());
        }
    }

    private void updateQuestionList(boolean isVisibleToUser) {
        if (isAdded() && getParentFragment() != null && getParentFragment().getUserVisibleHint() && isVisibleToUser) {
            // Reloads when unread question notifications exist or the adapter has never had API
            // data, as on the first visible resume.
            if (TabUpdatesManager.hasUnreadQuestionNotifications() || (adapter != null && !adapter.getHasDataFromApi())) {
                refreshList(true);
            }
        }
    }

	@Override
	protected void markCurrentNotificationsRead() {
		// Calls the notification manager only if something is unread and the fragment is attached,
		// since it needs the activity.
		if (hasUnreadNotifications() && isAdded()) {
            TabBarNotificationManager.markNotificationsRead(getActivity(), new QuestionReadMark());
		}
	}

	@Override
	protected boolean hasUnreadNotifications() {
		return TabUpdatesManager.hasUnreadQuestionNotifications();
	}

	void fetchQuestions(boolean initializeNextPageLoad) {
        if (adapter != null) {
            adapter.reloadData(initializeNextPageLoad);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshNativeAds();
    }

	@Override
	public void refreshList(boolean withDelay) {
	    // withDelay is passed on as the adapter's initializeNextPageLoad flag.
	    fetchQuestions(withDelay);
	}

	protected CounterHolder getCounterHolder() {
		// Casts the parent, so this fragment must live inside an InboxFragment or a
		// ClassCastException follows.
		return ((InboxFragment) getParentFragment()).getCounterHolder();
	}

	@Override
	public void updateList() {
        if (adapter != null) {
            adapter.loadNewItems();
        }
	}

    public void scrollToPosition(int position) {
        if (inboxRecycler != null) {
            inboxRecycler.smoothScrollToPosition(position);
        }
    }

	private void checkIfEmptyStateNeeded() {
		// The list counts as empty at an item count of one, not zero.
		if (adapter.getItemCount() == 1) {
			showEmptyHolder();
		} else {
			emptyStateHolder.hide();
		}
	}

    private void showEmptyHolder() {
        // The check runs 500 ms later, by which time the fragment or its views may be gone, hence
        // the guards inside.
        inboxRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && inboxRecycler != null && emptyStateHolder != null) {
                    int bottomEmptyCardPosition = 0;
                    final View lastAdapterChildView =
                            inboxRecycler.getChildAt(inboxRecycler.getChildCount() - 1);
                    if (lastAdapterChildView != null) {
                        bottomEmptyCardPosition = lastAdapterChildView.getBottom();
                    }
                    // The holder fills the space below the last visible child: with the recycler
                    // bottom at 1800, the last child's bottom at 600 and pixelToDp(50) giving 150,
                    // the height is 1800 - 150 - 600 = 1050 and the top margin 600.
                    emptyStateHolder.setHeight(
                            inboxRecycler.getBottom() - DimenUtils.pixelToDp(50) - bottomEmptyCardPosition);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyStateHolder.getRoot().getLayoutParams();
                    params.topMargin = bottomEmptyCardPosition;
                    emptyStateHolder.show(2131887510, 2131887515);
                }
            }
        }, 500);
    }

    private class WallItemPublishReceiver extends SimpleWallItemReceiver {
        @Override
        public void onAnswerPublished(String questionId) {
            // Invalidating the inbox cache keeps the next fetch from serving the answered question
            // again.
            adapter.removeQuestionWithId(questionId);
            FetchInboxRequest.invalidateCache();
            TabBarNotificationManager.update(getActivity());
        }

        @Override
        public void onAnswerRemoved(String questionId) {
            FetchInboxRequest.invalidateCache();
            // A listed question is removed directly; otherwise the whole list is reloaded, as
            // there is no row to update in place.
            if (adapter.findItemPosition(questionId) != -1) {
                adapter.removeQuestionWithId(questionId);
            } else {
                adapter.reloadData();
            }
            TabBarNotificationManager.update(getActivity());
        }

        @Override
        public void onThreadRemoved(final String threadId) {
            FetchInboxRequest.invalidateCache();
            // Every row belonging to the removed thread goes at once, not only one question.
            adapter.removeItemsByThreadId(threadId);
            TabBarNotificationManager.update(getActivity());
        }
    }

    private class UndoAction implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			adapter.undoQuestionDelete();
		}
	}

	private class RandomQuestionCallback implements NetworkActionCallback<QuestionResponse> {
		@Override
		public void onNetworkActionDone(ResponseWrapper<QuestionResponse> responseWrapper) {
			// Cleared first, whatever the outcome, to match setRefreshing(true) in
			// onRandomQuestionRequested.
			setRefreshing(false);
			QuestionResponse response = responseWrapper.result;
			// A response with neither a result nor an error shows nothing.
			if(response != null) {
				addRandomQuestionToList(response.getQuestion());
			} else {
				APIError error = responseWrapper.error;
				if (error != null) {
					showToastMessage(error.getErrorMessageResource());
				}
			}
		}
	}

    private class QuestionsDataListener implements PaginatedAdapter.PaginatedAdapterListener {
        @Override
        public void onDataUpdateStarted() {
            setRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            setRefreshing(false);
			// The new-items counter comes from the parent's holder on success and on failure
			// alike.
			adapter.setInboxNewItemsCounter(getCounterHolder().getQuestionsCount());
            if (error != null) {
                showToastMessage(error.getErrorMessageResource());
            } else {
				// The empty state is re-checked only after a successful load, so a failed load
				// keeps what was shown before.
				checkIfEmptyStateNeeded();
            }
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<Question> {
        @Override
        public PaginatedRequest<Question> createRequest() {
            // A new request is built for each load, so the current shoutout setting applies to
            // every page.
            return new FetchInboxRequest(localStorageLazy.getValue().shouldShowShoutoutInInbox());
        }
    }
}
