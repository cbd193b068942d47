/*
 * An abstract fragment that shows a paginated list of profile items (questions with answers, photo
 * polls, answer chats and a PYMKItem card of follow suggestions) in a VideoRecyclerView, with
 * native ads optionally placed between rows. onCreate builds a ProfileQuestionsAdapter whose
 * RequestCreator builds each page request from the subclass's getRequest and the last loaded
 * item's timestamp, and QuestionDataCallback handles each finished page. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, patches or removes rows when answers,
 * polls or threads change elsewhere. An EventBus subscription, active from onStart to onStop,
 * clears ads after a subscription purchase. When ads are on, the RecyclerView gets the ad
 * configuration's wrapping adapter instead of the plain one, so row removals are reported to that
 * wrapper as well.
 */
package com.evverel.features.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.AdHighlightTracker;
import com.evverel.advertisements.natives.AdViewDetachChangeListener;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.advertisements.natives.NativeAdContainer;
import com.evverel.configuration.rlt.AdType;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.core.view.mediaholders.ImageHolder;
import com.evverel.core.view.mediaholders.SingleMediaHolder;
import com.evverel.core.view.mediaholders.VideoHolder;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.evverel.features.answer.receiver.SimpleWallItemReceiver;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.search.FollowSuggestion;
import com.evverel.features.wall.PhotoPollViewHolder;
import com.evverel.features.wall.QuestionListItemConfig;
import com.evverel.features.wall.QuestionListItemConfigFactory;
import com.evverel.features.wall.WallCardItem;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallAnswerChat;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.error.APIError;
import com.evverel.network.request.answer.FetchAnswerItemsRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.utils.RequestDefinition;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.crashreports.CrashlyticsHelper;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

/**
 * Subclasses choose the feed endpoint through getRequest and supply the label passed to ad loads
 * through getFragmentName.
 */
abstract class ProfileQuestionFragment extends BaseProfileFragment implements FollowSuggestionListener,
        NativeAdContainer {
    protected AppConfiguration appConfiguration;
    private LinearLayoutManager layoutManager;
    private VideoRecyclerView recyclerView;
    private ProfileQuestionsAdapter adapter;
    /**
     * Paging cursor. After each page it is set to the last item's creation time minus one, and it
     * is reset to 0 before a forced reload. Only PROFILE_STREAM requests send it.
     */
    private long lastItemTimestamp;
    /**
     * Null while no suggestions are shown. It is kept across reloads and put back at index 0 after
     * each page arrives.
     */
    private PYMKItem pymkItem;
    /**
     * Created with the fragment but only listening between onCreate and onDestroy, so rows can be
     * patched even while the fragment is stopped.
     */
    private WallItemBroadcastReceiver wallItemBroadcastReceiver = new WallItemRemovedReceiver();
    /**
     * Created lazily in applyNativeAds and left null when profile ads are off. Every ad call
     * checks it for null first.
     */
    private NativeAdAdapterConfiguration adAdapterConfiguration;
    /**
     * Only ever set to true, so loadAds runs at most once per fragment instance even though
     * onResume and setUserVisibleHint both ask for ads.
     */
    private boolean adsRequested = false;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Koin resolves these lazily on the first getValue call, not when the fragment is constructed.
     */
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appConfiguration = AppConfiguration.instance();
        wallItemBroadcastReceiver.register(getContext());
        final PaginatedDataArray.PaginatedRequestCreator<ProfileItem> requestCreator = new RequestCreator();
        final UiAvailabilityChecker uiAvailabilityChecker = new UiAvailabilityChecker(this);
        // The adapter is built here rather than in onViewCreated, so it outlives view recreation
        // and keeps its loaded pages. The logged-in user id goes to the photo poll view holders.
        adapter = new ProfileQuestionsAdapter(requestCreator, uiAvailabilityChecker,
                localStorageLazy.getValue().getLoggedInUserId());
        adapter.setDataListener(new QuestionDataCallback());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because greenrobot EventBus throws if the same subscriber registers
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return, so data changed while the fragment was away, such as the
        // profile user set by onRefresh, shows up.
        if (adapter != null && isAdded()) {
            adapter.notifyDataSetChanged();
        }
        if (appConfiguration.shouldShowNativeAdsOnProfile()) {
            requestNativeAds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A fragment in a pager can become visible after it has resumed, so ads are also requested
        // here. The isResumed check keeps this from running before onResume.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
    }

    void requestNativeAds() {
        // All five conditions must hold. adAdapterConfiguration exists only after onViewCreated
        // has run with ads enabled, so an early call does nothing and leaves adsRequested false,
        // which allows a later retry.
        if (!adsRequested
                && appConfiguration.shouldShowNativeAdsOnProfile()
                && !adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()
                && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)
                && adAdapterConfiguration != null) {
            adsRequested = true;
            adAdapterConfiguration.loadAds(getFragmentName());
        }
    }

    protected abstract String getFragmentName();

    @Override
    protected boolean isDataLoadedFromApi() {
        // Returns false before onCreate has built the adapter.
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wallItemBroadcastReceiver.unregister(getContext());
        // The configuration is removed from the activity's ads-free helper before it is destroyed,
        // so the helper no longer holds it. The cast requires the host activity to be an
        // EvveRelActivity.
        if (adAdapterConfiguration != null) {
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper().remove(adAdapterConfiguration);
            adAdapterConfiguration.destroy();
        }
    }

    @Override
    public void onViewCreated(final View rootView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        recyclerView = rootView.findViewById(R.id.profileRecycler);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setItemPrefetchEnabled(true);
        // Lays out six rows ahead during flings, which lets media cards prepare before they scroll
        // in.
        layoutManager.setInitialPrefetchItemCount(6);

        final DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged rebinds a card in place instead of
        // cross-fading it.
        defaultItemAnimator.setSupportsChangeAnimations(false);

        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The plain adapter is set first. applyNativeAds replaces it with the ad wrapper when
        // profile ads are enabled.
        recyclerView.setAdapter(adapter);
        if (appConfiguration.shouldShowNativeAdsOnProfile()) {
            applyNativeAds();
        }

        // Lets the parent refresh once this page's list exists. The cast requires the parent to be
        // a ProfileFragment or null.
        final ProfileFragment parentFragment = (ProfileFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.update();
        }
    }

    private void applyNativeAds() {
        // An existing configuration is reused when the view is recreated, so ads already loaded
        // are kept. The scroll and attach listeners are added again because the RecyclerView is
        // new.
        if (adAdapterConfiguration == null) {
            this.adAdapterConfiguration = new NativeAdAdapterConfiguration(this,
                    adapter, appConfiguration.getNativeAdsPositioningConfig(), false);
            ((EvveRelActivity) getActivity()).getAdsFreeModeHelper()
                    .add(adAdapterConfiguration);
        }
        recyclerView.setAdapter(adAdapterConfiguration.getAdapter());
        recyclerView.addOnScrollListener(new AdHighlightTracker(true, crashlyticsLazy.getValue()));
        recyclerView.addOnChildAttachStateChangeListener(new AdViewDetachChangeListener());
    }

    protected abstract RequestDefinition getRequest();

    @Override
    protected void onRefresh(final User user, final boolean isUpdateRequired) {
        super.onRefresh(user, isUpdateRequired);
        if (adapter != null) {
            adapter.update(user);
            // The list counts as empty only when a user id is known. For example, an empty list or
            // a required update triggers a full reload, while a filled list with no update needed
            // only stops the spinner.
            final boolean isAdapterEmpty = !TextUtils.isEmpty(getUserId()) && adapter.isEmpty();
            if (isAdapterEmpty || isUpdateRequired) {
                // Resetting the cursor makes createRequest start again from the newest items.
                lastItemTimestamp = 0;
                adapter.reloadData();
            } else {
                showRefreshing(false);
            }
        }
    }

    @Override
    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onFollowSuggestionListChanged(final List<FollowSuggestion> suggestions,
                                              final boolean isListHorizontalLayout) {
        // The first non-empty list creates the card, and it is inserted at once only for the
        // horizontal layout. Otherwise onDataUpdateFinished inserts it after the next page. Later
        // lists only replace the suggestions, and a null or empty list removes the card.
        if (suggestions != null && !suggestions.isEmpty()) {
            if (pymkItem == null) {
                pymkItem = new PYMKItem();
                pymkItem.setSuggestions(suggestions);
                if (isListHorizontalLayout) {
                    addPYMKItemToView();
                }
            } else {
                pymkItem.setSuggestions(suggestions);
            }
            adapter.notifyDataSetChanged();
        } else {
            removePYMKItem();
        }
        // Checks the empty state again 500 ms later, once the list has settled. The isAdded check
        // covers the fragment detaching during that delay.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && adapter != null) {
                    if (adapter.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                }
            }
        }, 500);
    }

    /**
     * Does nothing when no card is shown. Otherwise it drops the card and updates the empty view,
     * because the card may have been the only row.
     */
    private void removePYMKItem() {
        if (pymkItem != null) {
            adapter.removeItem(pymkItem);
            this.pymkItem = null;

            if (adapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<ProfileItem> {
        @Override
        @NonNull
        public PaginatedRequest<ProfileItem> createRequest() {
            // Other request types always send 0 and do not page by time.
            final long lastTimestamp = (getRequest() == RequestDefinition.PROFILE_STREAM) ? lastItemTimestamp : 0;
            // The feature flags are read on every request, so configuration changes apply from the
            // next page onward.
            final boolean excludePhotoPolls = !appConfiguration.isPhotoPollsEnabled();
            final boolean excludeSecretAnswers = !appConfiguration.isSecretAnswersDisplayEnabled();
            final boolean excludeAnswerChats = !appConfiguration.isAnswerChatsDisplayOnFeedEnabled();
            return new FetchAnswerItemsRequest(getCurrentUser(), getRequest(), lastTimestamp, excludePhotoPolls,
                    excludeSecretAnswers, excludeAnswerChats);
        }
    }

    private class QuestionDataCallback implements PaginatedAdapter.PaginatedAdapterListener {
        @Override
        public boolean shouldNotifyAdapter() {
            return true;
        }

        @Override
        public void onDataUpdateStarted() {
            showRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(@Nullable final APIError error) {
            if (isAdded()) {
                showRefreshing(false);
                // A reload replaces the item list, so the suggestion card is put back at index 0
                // unless it is already there.
                if (pymkItem != null && !(adapter.getItem(0) instanceof PYMKItem)) {
                    addPYMKItemToView();
                }
                // For example, if the last item was created at 1000, the next request starts from
                // 999, just before that item. An empty list or a last item without a timestamp
                // gives 0, so the cursor becomes -1.
                lastItemTimestamp = adapter.getLastItemTimestamp() - 1;
                handleResponse(error);
            }
            recyclerView.reportChildVisibility(0, 0);
            // Runs even when the fragment is detached, so the ad wrapper always sees the new item
            // set.
            notifyAdAdapter();
        }
    }

    private void addPYMKItemToView() {
        // Inserts the card straight into the backing list without a notify call. Callers refresh
        // the adapter afterwards.
        adapter.getItems().add(0, pymkItem);
        hideEmptyView();
    }

    private void handleResponse(@Nullable final APIError error) {
        if (error != null) {
            // A "partial_maintenance" error swaps the list for a dedicated unavailable message.
            // Any other error only shows a toast and leaves the current rows in place.
            if (error.getErrorId().equals("partial_maintenance")) {
                showEmptyView(R.string.profile_profile_unavailable);
            } else {
                showToast(error.getErrorMessageResource());
            }
        } else if (adapter.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void notifyAdAdapter() {
        if (adAdapterConfiguration != null) {
            adAdapterConfiguration.notifyDataSetChanged();
        }
    }

    private void notifyAdAdapterItemRemoved(final int index) {
        // An index of -1 means the item was not found, so no removal is reported to the ad
        // wrapper.
        if (adAdapterConfiguration != null && index > -1) {
            adAdapterConfiguration.notifyItemRemoved(index);
        }
    }

    private class PymkCloseCallback implements ProfilePYMKViewHolder.PymkCloseListener {
        @Override
        public void onClose() {
            removePYMKItem();
        }
    }

    private class ProfileQuestionsAdapter extends PaginatedAdapter<ProfileItem, BaseViewHolder> {
        private User user;
        private String loggedInUser;

        ProfileQuestionsAdapter(@NonNull final PaginatedDataArray.PaginatedRequestCreator<ProfileItem> requestCreator,
                                @NonNull final UiAvailabilityChecker uiAvailabilityChecker,
                                final String loggedInUser) {
            super(requestCreator, uiAvailabilityChecker);
            this.loggedInUser = loggedInUser;
        }

        public void update(@NonNull final User user) {
            this.user = user;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // viewType is the ProfileAdapterItemType ordinal returned by getItemViewType. Video
            // and image questions share the answer card layout but get different media holders.
            // Plain QUESTION rows and any other type fall through to a card with no media holder.
            if (viewType == ProfileAdapterItemType.PHOTO_POLL.ordinal()) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.photo_poll_card, parent, false);
                return new ProfilePhotoPollViewHolder(view, loggedInUser);
            } else if (viewType == ProfileAdapterItemType.ANSWER_CHAT.ordinal()) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_answer_chat_preview_card, parent, false);
                return new ProfileAnswerChatPreviewViewHolder(view);
            } else if (viewType == ProfileAdapterItemType.PYMK.ordinal()) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pymk_card, parent, false);
                return new ProfilePYMKViewHolder(view, new PymkCloseCallback());
            } else if (viewType == ProfileAdapterItemType.QUESTION_VIDEO.ordinal() ||
                    viewType == ProfileAdapterItemType.QUESTION_IMAGE.ordinal()) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_answer_card, parent, false);

                final SingleMediaHolder mediaHolder = (viewType == ProfileAdapterItemType.QUESTION_VIDEO.ordinal()) ?
                        new VideoHolder(parent.getContext()) : new ImageHolder(parent.getContext());

                final QuestionListItemConfig itemConfig = createListItemConfig();
                return new ProfileQuestionViewHolder(view, mediaHolder, itemConfig);
            } else {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_answer_card, parent, false);
                final QuestionListItemConfig itemConfig = createListItemConfig();
                return new ProfileQuestionViewHolder(view, null, itemConfig);
            }
        }

        private QuestionListItemConfig createListItemConfig() {
            final boolean answerChatsEnabled = appConfiguration.isAnswerChatsDisplayOnFeedEnabled();
            return QuestionListItemConfigFactory.createProfileQuestionConfig(answerChatsEnabled);
        }

        @Override
        public void onBindViewHolder(final BaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // Question rows are wrapped with the profile user set through update(), so the card
            // shows whose profile it is on. Any type not matched here, such as the suggestion
            // card, binds its item directly.
            if (getItemViewType(position) == ProfileAdapterItemType.PHOTO_POLL.ordinal()) {
                ((PhotoPollViewHolder) holder).applyPhotoPollData((PhotoPoll) getItem(position));
            } else if (getItemViewType(position) == ProfileAdapterItemType.QUESTION.ordinal() ||
                    getItemViewType(position) == ProfileAdapterItemType.QUESTION_VIDEO.ordinal() ||
                    getItemViewType(position) == ProfileAdapterItemType.QUESTION_IMAGE.ordinal()) {
                final WallQuestion wallQuestionItem = (WallQuestion) getItem(position);
                final QuestionItemWrapper itemWrapper = new QuestionItemWrapper(wallQuestionItem, user);
                holder.applyData(itemWrapper);
            } else if (getItemViewType(position) == ProfileAdapterItemType.ANSWER_CHAT.ordinal()) {
                ((ProfileAnswerChatPreviewViewHolder) holder)
                        .applyAnswerChatData((WallAnswerChat) getItem(position));
            } else {
                holder.applyData(getItem(position));
            }
        }

        @Override
        public int getItemViewType(final int position) {
            // A negative position, such as RecyclerView's NO_POSITION, maps to -1 instead of
            // reading an item.
            if (position > -1) {
                return getItem(position).type().ordinal();
            } else {
                return -1;
            }
        }

        @Override
        public long getItemId(final int position) {
            if (position > -1) {
                // Question rows take their id from the qid hash, so the id stays the same when the
                // object is replaced. Other rows use the item's own hashCode.
                return (getItemViewType(position) == ProfileAdapterItemType.QUESTION.ordinal())
                        ? ((WallQuestion) getItem(position)).getQid().hashCode() : getItem(position).hashCode();
            } else {
                return -1;
            }
        }

        /**
         * Removes the matched row, or the whole thread when the removed id is that question's
         * thread id. It returns the index found, or -1, which the receiver passes on to the ad
         * wrapper.
         */
        int onItemRemoved(final String itemId) {
            final int index = findItemPositionById(itemId);
            final ProfileItem profileItem = adapter.getItem(index);

            if (profileItem instanceof WallQuestion
                    && ((WallQuestion) profileItem).isInThread(null)
                    && itemId.equals(((WallQuestion) profileItem).getThread().getThreadId())) {
                removeItemForThread(itemId);
            } else {
                removeItemAtPosition(index);
            }

            if (isEmpty()) {
                showEmptyView();
            }
            return index;
        }

        void onThreadRemoved(final String questionId) {
            removeItemForThread(questionId);
            if (isEmpty()) {
                showEmptyView();
            }
        }

        private void removeItemForThread(final String questionId) {
            // Removes through the iterator so the list can be changed while it is being walked.
            // One thread can span several rows, hence the full notify afterwards.
            for (final Iterator<ProfileItem> wallStreamIterator = getItems().iterator(); wallStreamIterator.hasNext(); ) {
                final ProfileItem wallStreamItem = wallStreamIterator.next();
                if (wallStreamItem instanceof WallQuestion
                        && ((WallQuestion) wallStreamItem).isInThread(questionId)) {
                    wallStreamIterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Notifies only when the like count or the liked flag actually changes, so repeated
         * broadcasts do not rebind rows.
         */
        void updateItem(final String questionId, final int likeCount, final boolean liked) {
            final int position = findItemPositionById(questionId);
            if (position != -1) {
                final Answer answer = ((WallQuestion) getItems().get(position)).getAnswer();

                if ((answer.getLikeCount() != likeCount) || (answer.getLiked() != liked)) {
                    answer.setLikeCount(likeCount);
                    answer.setLiked(liked);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        void updateItem(final String questionId, final Answer updatedAnswer) {
            final int position = findItemPositionById(questionId);
            if (position != -1) {
                final WallQuestion questionItem = (WallQuestion) getItems().get(position);
                // This is a reference comparison, so any different Answer object replaces the
                // current one. The change duration is raised to 500 ms for this single notify and
                // then set back to 0.
                if (questionItem.getAnswer() != updatedAnswer) {
                    questionItem.setAnswer(updatedAnswer);

                    updateRecyclerViewChangeDuration(500);
                    notifyItemChanged(position);
                    updateRecyclerViewChangeDuration(0);
                }
            }
        }

        private void updateRecyclerViewChangeDuration(final int durationMillis) {
            if (recyclerView.getItemAnimator() != null) {
                recyclerView.getItemAnimator().setChangeDuration(durationMillis);
            }
        }

        void updateItem(final String questionId, final int rewardCoins) {
            final int position = findItemPositionById(questionId);
            if (position != -1) {
                final Answer answer = ((WallQuestion) getItems().get(position)).getAnswer();

                if (answer.getRewardCoins() != rewardCoins) {
                    answer.setRewardCoins(rewardCoins);
                    // The rewarded flag follows the coin count. For example, 0 coins clears it and
                    // 3 coins sets it.
                    answer.setRewardedByMe(rewardCoins > 0);
                    notifyItemChanged(position);
                }
            }
        }

        void updatePoll(final long pollId, final List<PollOption> options) {
            // Poll ids are compared as strings with WallCardItem item ids, so poll 42 matches the
            // id "42".
            final int position = findItemPositionById(String.valueOf(pollId));
            if (position != -1) {
                ((PhotoPoll) getItems().get(position)).updateOptions(options);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * A linear scan that skips rows that are not WallCardItem, such as the suggestion card. It
         * returns -1 when nothing matches.
         */
        private int findItemPositionById(final String id) {
            final List<ProfileItem> items = getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof WallCardItem &&
                        ((WallCardItem) items.get(i)).getItemId().equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Only photo polls and questions carry a creation time. An empty list, or any other type
         * as the last row, gives 0.
         */
        private long getLastItemTimestamp() {
            if (adapter.getItemCount() > 0) {
                final ProfileItem lastItem = adapter.getItem(adapter.getItemCount() - 1);
                if (lastItem instanceof PhotoPoll) {
                    return ((PhotoPoll) lastItem).getCreatedAt();
                } else if (lastItem instanceof WallQuestion) {
                    return ((WallQuestion) lastItem).getAnswer().getCreatedAt();
                }
            }
            return 0;
        }
    }

    private class WallItemRemovedReceiver extends SimpleWallItemReceiver {
        @Override
        public void onAnswerChanged(@NonNull final String qid, final int likeCount,
                                    final boolean isLiked) {
            adapter.updateItem(qid, likeCount, isLiked);
        }

        @Override
        public void onAnswerRewardsChanged(@NonNull final String qid, final int rewardsCount) {
            adapter.updateItem(qid, rewardsCount);
        }

        @Override
        public void onAnswerRemoved(@NonNull final String qid) {
            // Removals are applied only on the user's own profile. Other profiles leave the row in
            // place.
            if (isSelfProfile()) {
                final int position = adapter.onItemRemoved(qid);
                notifyAdAdapterItemRemoved(position);
            }
        }

        @Override
        public void onAnswerChatChanged() {
            // Answer chat changes, new answers and new polls force a full reload from the newest
            // item, when isAbleToReload allows it.
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        @Override
        public void onAnswerPublished(@NonNull final String qid) {
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        @Override
        public void onPollPublished(final long pollId) {
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        @Override
        public void onPollRemoved(final long pollId) {
            if (isSelfProfile()) {
                final int position = adapter.onItemRemoved(String.valueOf(pollId));
                notifyAdAdapterItemRemoved(position);
            }
        }

        @Override
        public void onPollChanged(final long pollId, final List<PollOption> options) {
            adapter.updatePoll(pollId, options);
        }

        @Override
        public void onThreadRemoved(@NonNull final String questionId) {
            // The ad wrapper is fully refreshed because a thread removal can drop several rows at
            // once.
            adapter.onThreadRemoved(questionId);
            notifyAdAdapter();
        }

        @Override
        public void onSecretAnswerUnlocked(@NonNull final String qid, @NonNull final Answer updatedAnswer) {
            adapter.updateItem(qid, updatedAnswer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SubscriptionBoughtEvent subscriptionBoughtEvent) {
        // Ads are cleared only if the purchase actually turned ads-free mode on and an ad
        // configuration exists.
        if (adsFreeModeHelperLazy.getValue().isAdsFreeModeActive() && adAdapterConfiguration != null) {
            adAdapterConfiguration.clearAds();
        }
    }
}
