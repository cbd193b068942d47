/*
 * Shows a question's answer details as a scrolling list, with pull-to-refresh, a banner ad, a
 * share panel and likes/rewards tabs. onCreate reads the question id, user id and shoutout source
 * from the Intent and builds the views. It then creates an AnswerDetailsPresenter with a list
 * builder, a cached repository and the tab state, and triggers the first load. The presenter calls
 * back through the AnswerDetailsContract.View methods to toggle refreshing, show errors, close the
 * screen or push lists into the adapter. Scrolling, tab clicks, following changes and wall-item
 * broadcasts are forwarded to the presenter, and the banner is added to and removed from the
 * ads-free helper across start, stop, restart and destroy.
 */
package com.evverel.features.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.VideoCapableActivity;
import com.evverel.core.eventbus.events.BusEventThreadRemoved;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.params.QuestionAdditionalParams;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.slidingPanel.ShareAnswerConfiguration;
import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.evverel.features.answer.adapter.AnswerDetailsAdapter;
import com.evverel.features.answer.adapter.holder.AnswerTabsViewHolder;
import com.evverel.features.answer.builder.AnswerDetailsListBuilderImpl;
import com.evverel.features.answer.cache.AnswerDetailsCacheImpl;
import com.evverel.features.answer.data.AnswerDetailsListData;
import com.evverel.features.answer.receiver.SimpleWallItemReceiver;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.answer.repository.AnswerDetailsRepositoryImpl;
import com.evverel.features.answer.state.AnswerDetailsRequestStateImpl;
import com.evverel.features.answer.state.tab.AnswerDetailsTabState;
import com.evverel.features.answer.state.tab.AnswerDetailsTabStateImpl;
import com.evverel.features.answer.ui.ElevationOnScrollListener;
import com.evverel.features.follow.FollowingBroadcastReceiver;
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver;
import com.evverel.features.profile.mood.MoodsManager;
import com.evverel.features.social.share.SharePanelContainer;
import com.evverel.model.domain.answer.Answer;
import com.evverel.network.error.APIError;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class AnswerDetailsActivity extends VideoCapableActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        AnswerDetailsContract.View,
        SharePanelContainer {

    public static final String EXTRA_QUESTION_ID = "questionIdExtra";
    public static final String EXTRA_USER_ID = "userIdExtra";
    public static final String EXTRA_IS_ANSWER_FROM_INBOX = "answerFromInbox";
    public static final String EXTRA_SHOUTOUT_FOLLOW_UP_SOURCE = "shoutoutFollowUpSource";

    /**
     * Each dependency is resolved through Koin only when getValue() is first called on its Lazy.
     */
    private Lazy<ToolTipsShowResolver> toolTipsShowResolverLazy = KoinJavaComponent.inject(ToolTipsShowResolver.class);
    private Lazy<MoodsManager> moodsManagerLazy = KoinJavaComponent.inject(MoodsManager.class);
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);
    private Lazy<UserManager> userManager = KoinJavaComponent.inject(UserManager.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private AnswerDetailsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VideoRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BannerView bannerView;
    private UniversalSharePanel sharePanel;

    private boolean isRewardAnswer;

    private AnswerDetailsContract.Presenter presenter;
    private FollowingBroadcastReceiver friendsBroadcastReceiver = new FriendsListChangeCallback();
    private WallItemBroadcastReceiver wallItemBroadcastReceiver = new WallItemReceiver();

    private String shoutoutFollowUpSource;

    private String userId;
    private String entityId;

    /**
     * Tab clicks from the list's tab row go straight to the presenter; this listener is handed to
     * the adapter in loadLayout, before onCreate creates the presenter.
     */
    private AnswerTabsViewHolder.OnAnswerDetailsTabClickListener answerTabClickListener = new AnswerTabsViewHolder.OnAnswerDetailsTabClickListener() {

        @Override
        public void onLikesClick() {
            presenter.onLikesClick();
        }

        @Override
        public void onRewardsClick() {
            presenter.onRewardsClick();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The extras must be read before the presenter is built, because
        // createShareAnswerConfiguration and onRefresh use userId and entityId. loadLayout creates
        // the adapter and refresh layout that the presenter's callbacks use.
        super.onCreate(savedInstanceState);

        registerBroadcastReceivers();
        loadExtras();
        loadLayout();
        setupBanner();

        boolean isNewRewardStatsManagement = AppConfiguration.instance().isAnswerRewardSingleAnswerEnabled();
        // The rewards tab starts active when shouldRewardTabBeActive says so; otherwise the tab
        // state keeps its own default.
        final AnswerDetailsTabState state = new AnswerDetailsTabStateImpl();
        if (shouldRewardTabBeActive()) {
            state.activateRewardsTab();
        }

        presenter = new AnswerDetailsPresenter(
                this,
                new AnswerDetailsListBuilderImpl(isNewRewardStatsManagement, createShareAnswerConfiguration()),
                new AnswerDetailsRepositoryImpl(
                        new AnswerDetailsCacheImpl(),
                        new AnswerDetailsRequestStateImpl(),
                        new AnswerDetailsRequestStateImpl(),
                        shoutoutFollowUpSource),
                state,
                isNewRewardStatsManagement,
                userManager.getValue().getUser().getUid());

        // Starts the first load with the same call a swipe-to-refresh makes.
        onRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A sticky BusEventThreadRemoved still held by the EventBus closes this screen each time
        // it becomes visible again.
        if (EventBus.getDefault().getStickyEvent(BusEventThreadRemoved.class) != null)
            finish();

        if (bannerView != null) {
            getAdsFreeModeHelper().add(bannerView);
        }
    }

    @Override
    protected void onResume() {
        // Page tracking gets this question's id while the screen is in the foreground; onPause
        // resets it.
        final QuestionAdditionalParams params = new QuestionAdditionalParams(entityId);
        PageTracker.getInstance().setAdditionalParams(params);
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
        if (bannerView != null) {
            getAdsFreeModeHelper().remove(bannerView);
            bannerView.onDestroy();
        }

        friendsBroadcastReceiver.unregister(this);
        wallItemBroadcastReceiver.unregister(this);
        // Receivers are unregistered before the presenter drops its view, so broadcasts stop
        // before destroyView releases it.
        presenter.destroyView();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStart runs after onRestart. When ads-free mode is on, nulling the banner makes the
        // null checks in onStart, onStop and onDestroy skip it from then on; otherwise the banner
        // is reloaded.
        if (bannerView == null) {
            return;
        }

        if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()) {
            bannerView.onDestroy();
            bannerView = null;
        } else {
            reloadBanner(bannerView);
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
        // Back first closes a visible video holder, so the screen closes only on a back press
        // while no video is shown.
        if (getVideoHolder() != null && getVideoHolder().isVisible()) {
            getVideoHolder().hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tooltip resolver sees each touch first; when it returns true, the event never
        // reaches the views.
        return toolTipsShowResolverLazy.getValue().dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void showRefreshing() {
        // post queues the change on the refresh layout's UI-thread message queue instead of
        // running it inline.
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
    public void showMessage(@Nullable APIError error) {
        if (error != null) {
            showToastOnTop(error.getErrorMessageResource(), new int[]{0});
        }
    }

    @Override
    public void showListWithHeader(@NotNull List<? extends AnswerDetailsListData> list, boolean handleAnswerReward) {
        // A full dataset swap first hides any tooltip on screen; showList below only changes items
        // and leaves tooltips alone.
        if (toolTipsShowResolverLazy.getValue().isDisplayingTooltip()) {
            toolTipsShowResolverLazy.getValue().hideCurrentlyDisplayedTooltip();
        }
        adapter.changeDataSet(list, handleAnswerReward);
    }

    @Override
    public void showList(@NotNull List<? extends AnswerDetailsListData> list, boolean handleAnswerReward) {
        adapter.changeItems(list, handleAnswerReward);
    }

    @Override
    public void onRefresh() {
        // Both swipe-to-refresh and onCreate land here, reloading the question with the ids from
        // the Intent.
        presenter.loadQuestion(entityId, userId);
    }

    private void registerBroadcastReceivers() {
        friendsBroadcastReceiver.register(this);
        wallItemBroadcastReceiver.register(this);
    }

    private void loadExtras() {
        final Intent intent = getIntent();
        userId = intent.getStringExtra(EXTRA_USER_ID);
        entityId = intent.getStringExtra(EXTRA_QUESTION_ID);
        shoutoutFollowUpSource = intent.getStringExtra(EXTRA_SHOUTOUT_FOLLOW_UP_SOURCE);
    }

    private void loadLayout() {
        setContentView(R.layout.activity_answer_details);

        setupRefreshLayout();
        setupRecycler();
        setupActionBar();
        setupAppBarLayoutShadow();
        initializeSharingPanel();
    }

    private void setupBanner() {
        // The banner is added to the ads-free helper here and again in onStart, and gets the
        // answer-details ad unit from AppConfiguration.
        bannerView = findViewById(R.id.bannerView);

        getAdsFreeModeHelper().add(bannerView);
        bannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitAnswerDetails(), "answer");
    }

    private void setupRefreshLayout() {
        refreshLayout = findViewById(R.id.swipe_container);
        ThemeUtils.applyColorScheme(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupRecycler() {
        adapter = new AnswerDetailsAdapter(answerTabClickListener, moodsManagerLazy.getValue());
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView = findViewById(R.id.answerDetailsRecycler);
        recyclerView.setLayoutManager(layoutManager);
        // scrollListener is a field initialized at construction, so it is already set when
        // onCreate reaches this point.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    private void setupActionBar() {
        // The toolbar shows a dismiss icon in place of the default up arrow; onOptionsItemSelected
        // routes its home clicks to onBackPressed.
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.cod_grey);
        makeStatusBarBlack();
    }

    private void setupAppBarLayoutShadow() {
        // Must run after setupRecycler, since it adds a second scroll listener to recyclerView
        // that drives ElevationOnScrollListener for the app bar view.
        final View view = findViewById(R.id.applicationAppBarLayout);
        final ElevationOnScrollListener scrollListener = new ElevationOnScrollListener(view);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void handleSubscriptionBought() {
        // Acts only when ads-free mode is now active and a banner still exists.
        if (!getAdsFreeModeHelper().isAdsFreeModeActive() || bannerView == null) {
            return;
        }

        bannerView.onDestroy();
    }

    private ShareConfiguration createShareAnswerConfiguration() {
        return new ShareAnswerConfiguration(this, userId, entityId);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int VISIBLE_THRESHOLD = 5;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Loads more once the last visible position is within VISIBLE_THRESHOLD of the end.
            // With 20 items, position 15 gives 20 <= 20 and calls loadMore, while position 14
            // gives 20 <= 19 and does not. The check runs on every scroll callback, so loadMore
            // can be called repeatedly while near the end.
            if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD)
                presenter.loadMore();
        }
    };

    private boolean shouldRewardTabBeActive() {
        // Active when the answer is a reward answer, or when both the app configuration and the
        // Firebase configuration enable the reward tab by default.
        final boolean activeByDefault = AppConfiguration.instance().isRewardTadActiveByDefault() &&
                firebaseConfigurationLazy.getValue().shouldRewardTabBeActive();
        return isRewardAnswer || activeByDefault;
    }

    /**
     * Following changes for any user are passed on with a flag, true when followed and false when
     * unfollowed; blocking has its own presenter call.
     */
    private class FriendsListChangeCallback extends SimpleFollowingBroadcastReceiver {

        @Override
        public void onFriendAdded(@NonNull String userId) {
            presenter.onUserUpdated(userId, true);
        }

        @Override
        public void onFriendRemoved(@NonNull String userId) {
            presenter.onUserUpdated(userId, false);
        }

        @Override
        public void onUserBlocked(@NonNull String userId) {
            presenter.onUserBlocked(userId);
        }

    }

    /**
     * Forwards answer broadcasts to the matching presenter methods.
     */
    private class WallItemReceiver extends SimpleWallItemReceiver {

        @Override
        public void onSecretAnswerUnlocked(@NonNull String questionId, @NonNull Answer updatedAnswer) {
            presenter.onSecretAnswerUnlocked(updatedAnswer);
        }

        @Override
        public void onAnswerRemoved(@NonNull String answerId) {
            presenter.onAnswerRemoved(answerId);
        }

        @Override
        public void onAnswerChanged(@NonNull String answerId, int likeCount, boolean isLiked) {
            // A like goes to onAnswerLiked by answer id. An unlike instead passes the logged-in
            // user's id to onUserRemoved, and likeCount is not used in either branch.
            if (isLiked) {
                presenter.onAnswerLiked(answerId);
            } else {
                presenter.onUserRemoved(localStorageLazy.getValue().getLoggedInUserId());
            }
        }

        @Override
        public void onAnswerRewardsChanged(@NonNull String answerId, int rewardsCount) {
            presenter.updateAnswerRewardsWithId(answerId, rewardsCount);
        }
    }

    private void initializeSharingPanel() {
        // Looked up once in loadLayout; getSharePanel hands it to callers through the
        // SharePanelContainer interface.
        sharePanel = findViewById(R.id.shareBottomSheet);
    }

    @Override
    public UniversalSharePanel getSharePanel() {
        return sharePanel;
    }

}
