/*
 * Shows a question's answers in a swipe-to-refresh list that loads more pages as the user scrolls,
 * with a banner ad, action buttons and likes/rewards tabs. onCreate registers the broadcast
 * receivers, reads the intent extras, builds the views and banner, then wires a presenter to a
 * list builder, a cached repository and the tab state, and starts the first load through
 * onRefresh. The presenter answers through the View methods: it toggles the spinner, replaces or
 * updates adapter items, shows errors or closes the screen. Receivers, tab clicks and scrolling
 * forward events back to the presenter, and onDestroy unregisters the receivers and detaches the
 * presenter.
 */
package com.evverel.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.answer.adapter.AnswerDetailsAdapter;
import com.evverel.answer.adapter.holder.AnswerTabsViewHolder;
import com.evverel.answer.builder.AnswerDetailsListBuilderImpl;
import com.evverel.answer.cache.AnswerDetailsCacheImpl;
import com.evverel.answer.data.AnswerDetailsListData;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answer.repository.AnswerDetailsRepositoryImpl;
import com.evverel.answer.state.AnswerDetailsRequestStateImpl;
import com.evverel.answer.state.tab.AnswerDetailsTabState;
import com.evverel.answer.state.tab.AnswerDetailsTabStateImpl;
import com.evverel.answer.ui.ElevationOnScrollListener;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.stats.PageTracker;
import com.evverel.core.stats.params.QuestionAdditionalParams;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.evverel.eventbus.events.BusEventThreadRemoved;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.error.APIError;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.user.FollowingBroadcastReceiver;
import com.evverel.user.SimpleFollowingBroadcastReceiver;
import com.evverel.user.UserManager;
import com.evverel.util.AppUtils;

import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class AnswerDetailsActivity extends VideoCapableActivity
		implements SwipeRefreshLayout.OnRefreshListener, AnswerDetailsContract.View {
	/**
	 * Read from intent extras in loadExtras and passed to loadQuestion on every refresh and to the
	 * share configuration; getStringExtra gives null when an extra is absent.
	 */
	private String userId;
	private String entityId;
	private String shoutoutFollowUpSource;
	/**
	 * Assigned near the end of onCreate; the listeners and receivers below read this field at the
	 * moment they fire.
	 */
	private AnswerDetailsContract.Presenter presenter;
	private AnswerDetailsAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private VideoRecyclerView recyclerView;
	private BannerView bannerView;
	/**
	 * Koin resolves each injected dependency on its first getValue call, not when the activity is
	 * built.
	 */
	private Lazy<ToolTipsShowResolver> toolTipsShowResolverLazy =
			KoinJavaComponent.inject(ToolTipsShowResolver.class);
	private LinearLayoutManager layoutManager;
	private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
	private Lazy<FirebaseConfiguration> firebaseConfigurationLazy =
			KoinJavaComponent.inject(FirebaseConfiguration.class);
	private Lazy<UserManager> userManager = KoinJavaComponent.inject(UserManager.class);
	private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy =
			KoinJavaComponent.inject(AdsFreeModeHelper.class);
	private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
	/**
	 * Read only by shouldRewardTabBeActive, where true turns the rewards tab on regardless of
	 * configuration.
	 */
	private boolean isRewardAnswer;

	/**
	 * Both receivers are registered at the start of onCreate and unregistered in onDestroy.
	 */
	private FollowingBroadcastReceiver friendsBroadcastReceiver = new FriendsListChangeCallback();
	private WallItemBroadcastReceiver wallItemBroadcastReceiver = new WallItemReceiver();

	private AnswerTabsViewHolder.OnAnswerDetailsTabClickListener answerTabClickListener =
			new AnswerTabsViewHolder.OnAnswerDetailsTabClickListener() {
				@Override
				public void onLikesClick() {
					presenter.onLikesClick();
				}

				@Override
				public void onRewardsClick() {
					presenter.onRewardsClick();
				}
	};

	/**
	 * Paging trigger: with 20 items and the last visible position at 15, 20 <= 15 + 5 holds and
	 * loadMore runs; at position 14 it does not. The check ignores dy and repeats on every scroll
	 * event near the end, so loadMore can reach the presenter many times in a row.
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		// The minimum amount of items to have below your current scroll position
		// before loading more.
		int VISIBLE_THRESHOLD = 5;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			if (layoutManager.getItemCount() <=
					(layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD)) {
				presenter.loadMore();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerBroadcastReceivers();
		loadExtras();
		// The layout must be set before setupBanner, which looks up bannerView inside it.
		loadLayout();
		setupBanner();
		// The same flag goes to both the list builder and the presenter so they agree on
		// single-answer sharing.
		boolean isSingleAnswerShared =
				AppConfiguration.instance().isAnswerRewardSingleAnswerEnabled();
		AnswerDetailsTabState tabState = new AnswerDetailsTabStateImpl();
		// The rewards tab is activated before the tab state is handed to the presenter, so the
		// first list already uses it.
		if (shouldRewardTabBeActive()) {
			tabState.activateRewardsTab();
		}
		// The repository gets two separate request-state instances, and the presenter gets the
		// logged-in user's uid.
		presenter = new AnswerDetailsPresenter(this,
				new AnswerDetailsListBuilderImpl(isSingleAnswerShared,
						createShareAnswerConfiguration()),
				new AnswerDetailsRepositoryImpl(new AnswerDetailsCacheImpl(),
						new AnswerDetailsRequestStateImpl(),
						new AnswerDetailsRequestStateImpl(), shoutoutFollowUpSource),
						tabState, isSingleAnswerShared,
						userManager.getValue().getUser().getUid());
		onRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A sticky event stays stored after it is posted, so this screen closes on any later start
		// once a thread was removed; it does not clear the event.
		if (EventBus.getDefault().getStickyEvent(BusEventThreadRemoved.class) != null) {
			finish();
		}
		// bannerView may be null here after onRestart dropped it in ads-free mode.
		if (bannerView != null) {
			getAdsFreeModeHelper().add(bannerView);
		}
	}

	@Override
	protected void onResume() {
		// Page-tracking params are set before super.onResume and cleared in onPause, so they cover
		// only the resumed period.
		PageTracker.getInstance().setAdditionalParams(new QuestionAdditionalParams(entityId));
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.getInstance().resetAdditionalParams();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bannerView != null) {
			getAdsFreeModeHelper().remove(bannerView);
		}
	}

	@Override
	protected void onDestroy() {
		// The banner is taken out of the ads-free helper before being destroyed; the presenter's
		// view is released before super.onDestroy.
		if (bannerView != null) {
			getAdsFreeModeHelper().remove(bannerView);
			bannerView.onDestroy();
		}
		friendsBroadcastReceiver.unregister(this);
		wallItemBroadcastReceiver.unregister(this);
		presenter.destroyView();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (bannerView != null) {
			// On return to the screen, an active ads-free mode destroys the banner and nulls it
			// for good; otherwise the existing banner is reloaded.
			if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
				bannerView.onDestroy();
				bannerView = null;
			} else {
				reloadBanner(bannerView);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible video holder; only a second press leaves the screen.
		if (getVideoHolder() != null && getVideoHolder().isVisible()) {
			getVideoHolder().hide();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the tooltip resolver consumes the touch, the event never reaches the normal view
		// hierarchy.
		return toolTipsShowResolverLazy.getValue().dispatchTouchEvent(ev) ||
				super.dispatchTouchEvent(ev);
	}

	@Override
	public void showRefreshing() {
		// Posting defers the change to the view's message queue, so it also takes effect when the
		// presenter calls it during onCreate.
		refreshLayout.post(() -> refreshLayout.setRefreshing(true));
	}

	@Override
	public void hideRefreshing() {
		refreshLayout.post(() -> refreshLayout.setRefreshing(false));
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void showMessage(APIError apiError) {
		if (apiError != null) {
			// A null error shows nothing.
			showToastOnTop(apiError.getErrorMessageResource(), 0);
		}
	}

	@Override
	public void showListWithHeader(List<? extends AnswerDetailsListData> answerDetailsItems,
								   boolean canShowRewardAmount) {
		// A full data-set replacement first hides any tooltip shown over the old items; showList
		// below only changes items.
		if (toolTipsShowResolverLazy.getValue().isDisplayingTooltip()) {
			toolTipsShowResolverLazy.getValue().hideCurrentlyDisplayedTooltip();
		}
		adapter.changeDataSet(answerDetailsItems, canShowRewardAmount);
	}

	@Override
	public void showList(List<? extends AnswerDetailsListData> answerDetailsItems, boolean canShowRewardAmount) {
		adapter.changeItems(answerDetailsItems, canShowRewardAmount);
	}

	@Override
	public void onRefresh() {
		presenter.loadQuestion(entityId, userId);
		// The banner reloads with the list only when the app configuration asks for it.
		if (bannerView != null && AppConfiguration.instance().shouldReloadBannerOnRefresh()) {
			bannerView.refresh();
		}
	}

	private class FriendsListChangeCallback extends SimpleFollowingBroadcastReceiver {

		@Override
		public void onFriendAdded(String userId) {
			presenter.onUserUpdated(userId, true);
		}

		@Override
		public void onFriendRemoved(String userId) {
			presenter.onUserUpdated(userId, false);
		}

		@Override
		public void onUserBlocked(String userId) {
			presenter.onUserBlocked(userId);
		}
	}

	private class WallItemReceiver extends SimpleWallItemReceiver {

		@Override
		public void onSecretAnswerUnlocked(String questionId, Answer answer) {
			presenter.onSecretAnswerUnlocked(answer);
		}

		@Override
		public void onAnswerRemoved(String questionId) {
			presenter.onAnswerRemoved(questionId);
		}

		/**
		 * A like is forwarded by answer id; an unlike is reported as removing the logged-in user.
		 */
		@Override
		public void onAnswerChanged(String answerId, int likeCount, boolean isLiked) {
			if (isLiked) {
				presenter.onAnswerLiked(answerId);
			} else {
				presenter.onUserRemoved(localStorageLazy.getValue().getLoggedInUserId());
			}
		}

		@Override
		public void onAnswerRewardsChanged(String answerId, int rewardsNumber) {
			presenter.updateAnswerRewardsWithId(answerId, rewardsNumber);
		}
	}

	private void registerBroadcastReceivers() {
		friendsBroadcastReceiver.register(this);
		wallItemBroadcastReceiver.register(this);
	}

	/**
	 * The extras are read before the presenter and share configuration are created, which both use
	 * them.
	 */
	private void loadExtras() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userIdExtra");
		entityId = intent.getStringExtra("questionIdExtra");
		shoutoutFollowUpSource =
				intent.getStringExtra("shoutoutFollowUpSource");
	}

	private void loadLayout() {
		setContentView(R.layout.activity_answer_details);
		setupRefreshLayout();
		setupRecycler();
		setupActionBar();
		setupAppBarLayoutShadow();
	}

	private void setupBanner() {
		bannerView = findViewById(R.id.bannerView);
		// The banner is added to the ads-free helper here and again in each onStart.
		getAdsFreeModeHelper().add(bannerView);
		bannerView.applyAdConfiguration(
				AppConfiguration.instance().getAdvertisementsConfiguration());
	}

	private void setupRefreshLayout() {
		refreshLayout = findViewById(R.id.swipe_container);
		AppUtils.applyColorScheme(refreshLayout);
		refreshLayout.setOnRefreshListener(this);
	}

	private void setupRecycler() {
		View shareContainer = findViewById(R.id.shareContainer);
		adapter = new AnswerDetailsAdapter(answerTabClickListener, moodsManagerLazy.getValue(),
				shareContainer);
		layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView = findViewById(R.id.answerDetailsRecycler);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setAdapter(adapter);
	}

	private void setupActionBar() {
		Toolbar toolbar = findViewById(R.id.applicationToolbar);
		setSupportActionBar(toolbar);
		// The up arrow is hidden; the dismissOption view provides the back action instead.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		findViewById(R.id.dismissOption).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		makeStatusBarBlack();
	}

	/**
	 * Needs recyclerView from setupRecycler, so loadLayout calls it last.
	 */
	private void setupAppBarLayoutShadow() {
		View appBarLayout = findViewById(R.id.appBarLayoutWithActionButtons);
		recyclerView.addOnScrollListener(new ElevationOnScrollListener(appBarLayout));
	}

	@Override
	protected void handleSubscriptionBought() {
		// After a subscription purchase with ads-free mode active, the banner is destroyed but the
		// field keeps its reference.
		if (getAdsFreeModeHelper().isAdsFreeModeActive() && bannerView != null) {
			bannerView.onDestroy();
		}
	}

	private ShareConfiguration createShareAnswerConfiguration() {
		return new ShareAnswerConfiguration(this, userId, entityId);
	}

	/**
	 * For example, with the default flag on and the Firebase flag off, canActivateByDefault is
	 * false and the tab is active only when isRewardAnswer is true; both flags on activate it.
	 */
	private boolean shouldRewardTabBeActive() {
		boolean canActivateByDefault = AppConfiguration.instance().isRewardTadActiveByDefault() &&
				firebaseConfigurationLazy.getValue().shouldRewardTabBeActive();

		return isRewardAnswer || canActivateByDefault;
	}
}
