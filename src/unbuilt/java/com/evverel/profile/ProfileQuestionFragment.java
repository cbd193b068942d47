/*
 * Shows a paginated profile feed of questions, photo polls, answer chats and a PYMK suggestion
 * card in a video-capable recycler view, and adds native ads when configuration allows. Subclasses
 * choose the request and the ad placement name. RequestCreator builds each page request from these
 * and from lastItemTimestamp, which QuestionDataCallback sets after every load and onRefresh
 * resets to 0. A broadcast receiver registered in onCreate and unregistered in onDestroy patches,
 * removes or reloads rows when answers, polls, threads or chats change elsewhere. The suggestion
 * card is held in pymkItem and put back at the top after each load.
 */
package com.evverel.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evverel.R;
import com.evverel.advertisements.NativeAdUnitIdProvider;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.advertisements.natives.AdHighlightTracker;
import com.evverel.advertisements.natives.AdViewDetachChangeListener;
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration;
import com.evverel.answer.receiver.SimpleWallItemReceiver;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.configuration.AdType;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.CardItemDecorator;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.fragment.NativeAdContainer;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.mediaholders.ImageHolder;
import com.evverel.core.view.mediaholders.SingleMediaHolder;
import com.evverel.core.view.mediaholders.VideoHolder;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.evverel.gdpr.GDPRManager;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallAnswerChat;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.RequestDefinition;
import com.evverel.network.error.APIError;
import com.evverel.network.request.answer.FetchAnswerItemsRequest;
import com.evverel.network.request.base.PaginatedRequest;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.search.FollowSuggestion;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.wall.PhotoPollViewHolder;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.QuestionListItemConfigFactory;
import com.evverel.wall.WallCardItem;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

abstract class ProfileQuestionFragment extends BaseProfileFragment
        implements FollowSuggestionListener, NativeAdContainer {

    private VideoRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProfileQuestionsAdapter adapter;
    private PYMKItem pymkItem;

    /**
     * Creation-time cursor for the next profile-stream page: 0 starts from the newest item, and
     * after each load it is one below the last row's time.
     */
    private long lastItemTimestamp;
    private NativeAdAdapterConfiguration adConfig;
    private AppConfiguration appConfiguration;
    /**
     * Set after the first ad load, so requestNativeAds loads at most once per fragment instance;
     * later reloads go through refreshAds in onRefresh.
     */
    private boolean adsRequested = false;
    private Lazy<FirebaseConfiguration> firebaseConfigurationLazy = KoinJavaComponent.inject(FirebaseConfiguration.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);
    protected Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    protected Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    protected Lazy<NativeAdUnitIdProvider> nativeAdUnitIdProviderLazy = KoinJavaComponent.inject(NativeAdUnitIdProvider.class);

    /**
     * Its callbacks write straight into adapter, so it must stay registered only while adapter
     * exists, from onCreate to onDestroy.
     */
    private WallItemBroadcastReceiver wallItemBroadcastReceiver = new WallItemRemovedReceiver();

    protected abstract RequestDefinition getRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appConfiguration = AppConfiguration.instance();
        wallItemBroadcastReceiver.register(getContext());
        // The adapter is built before any view exists, so it and its loaded rows outlive view
        // recreation; onViewCreated only attaches it to the new recycler view.
        adapter = new ProfileQuestionsAdapter(new RequestCreator(),
                new UiAvailabilityChecker(this), localStorageLazy.getValue().getLoggedInUserId());
        adapter.setDataListener(new QuestionDataCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return so changes made while paused show up; isAdded skips this
        // once the fragment is detached.
        if (adapter != null && isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    void requestNativeAds() {
        // Ads load only when all of these hold: not yet requested, ads enabled, ads-free mode off,
        // native ads not disabled after registration, and adConfig present. adConfig is only
        // created by applyNativeAds during onViewCreated, so an earlier call does nothing and
        // leaves adsRequested false for a later call.
        if (!adsRequested
                && appConfiguration.shouldShowNativeAds()
                && !adsFreeModeHelperLazy.getValue().isAdsFreeModeActive()
                && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)
                && adConfig != null) {
            adsRequested = true;
            adConfig.loadAds(getFragmentName());
        }
    }

    @Override
    protected boolean isDataLoadedFromApi() {
        return adapter != null && adapter.getHasDataFromApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate. The ad config was added to the activity's ads-free
        // helper in applyNativeAds, so it is removed there before being destroyed; the cast
        // expects the host to be an EvveRelActivity.
        wallItemBroadcastReceiver.unregister(getContext());
        if (adConfig != null) {
            EvveRelActivity evveRelActivity = (EvveRelActivity) getLifecycleActivity();
            evveRelActivity.getAdsFreeModeHelper().remove(adConfig);
            adConfig.onDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.profileRecycler);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setItemPrefetchEnabled(true);
        // Prefetching 6 items lets the layout manager prepare upcoming rows ahead of scrolling.
        layoutManager.setInitialPrefetchItemCount(6);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, item change notifications rebind rows without the default
        // change animation.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new CardItemDecorator(getContext()));
        // The plain adapter is attached first; applyNativeAds may replace it with the ad
        // configuration's adapter, which was built from this one.
        recyclerView.setAdapter(adapter);
        if (appConfiguration.shouldShowNativeAds()) {
            applyNativeAds();
        }

        // Lets the parent profile screen update once this page's view exists; when there is no
        // parent fragment the call is skipped.
        ProfileFragment profileFragment = (ProfileFragment) getParentFragment();
        if (profileFragment != null) {
            profileFragment.update();
        }
    }

    private void applyNativeAds() {
        // adConfig is created once per fragment and kept across view recreation, so it is
        // registered with the activity's ads-free helper only once, matching the single removal in
        // onDestroy.
        if (adConfig == null) {
            adConfig = new NativeAdAdapterConfiguration(this, adapter, gdprManagerLazy.getValue().isAdsConsentAccepted());
            EvveRelActivity evveRelActivity = (EvveRelActivity) getLifecycleActivity();
            evveRelActivity.getAdsFreeModeHelper().add(adConfig);
        }

        recyclerView.setAdapter(adConfig.getAdapter());
        // Both listeners go onto the current recycler view on every call, because a recreated view
        // starts without them.
        recyclerView.addOnScrollListener(new AdHighlightTracker(firebaseConfigurationLazy.getValue().isPaletteCtaEnabled(), crashlyticsLazy.getValue()));
        recyclerView.addOnChildAttachStateChangeListener(new AdViewDetachChangeListener());
    }

    @Override
    protected void onRefresh(User currentUser, boolean refreshAds) {
        super.onRefresh(currentUser, refreshAds);

        if (adapter != null) {
            // Resetting to 0 makes the next profile-stream request start again from the newest
            // item.
            lastItemTimestamp = 0;
            // The user is stored before any reload so that rebinding wraps questions with the
            // refreshed user.
            adapter.update(currentUser);
            // Java groups this as (user id non-empty and adapter empty) or refreshAds: a
            // refreshAds call always reloads, while a plain refresh reloads only an empty list for
            // a known user and otherwise just stops the spinner.
            if (!TextUtils.isEmpty(getUserId()) && adapter.isEmpty() || refreshAds) {
                adapter.reloadData();
            } else {
                showRefreshing(false);
            }
            if (refreshAds && adConfig != null && appConfiguration.shouldShowNativeAds()) {
                adConfig.refreshAds(getFragmentName());
            }
        }
    }

    @Override
    protected void scrollToTop() {
        // recyclerView is null until onViewCreated runs.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    protected abstract String getFragmentName();

    /**
     * A non-empty list creates pymkItem once and only updates its suggestions on later calls. The
     * card goes to the top now only if addToView is set; otherwise onDataUpdateFinished inserts it
     * after the next load. A null or empty list removes the card. For example, a first call with 3
     * suggestions and addToView false stores the item but shows nothing until data loads.
     */
    @Override
    public void onFollowSuggestionListChanged(List<FollowSuggestion> suggestions, boolean addToView) {
        if (suggestions != null && !suggestions.isEmpty()) {
            if (pymkItem == null) {
                pymkItem = new PYMKItem();
                pymkItem.setSuggestions(suggestions);
                if (addToView) {
                    addPYMKItemToView();
                }
            } else {
                pymkItem.setSuggestions(suggestions);
            }
            adapter.notifyDataSetChanged();
        } else {
            removePYMKItem();
        }
        // The empty-view check runs 500 ms later and rechecks isAdded, because the fragment may be
        // detached by then.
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
     * Does nothing when no card is present; after a removal the empty view follows whether any
     * rows remain.
     */
    private void removePYMKItem() {
        if (pymkItem != null) {
            adapter.removeItem(pymkItem);
            pymkItem = null;
            if (adapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    private void addPYMKItemToView() {
        // Writes straight into the item list without notifying the adapter;
        // onFollowSuggestionListChanged notifies right after calling this.
        adapter.getItems().add(0, pymkItem);
        hideEmptyView();
    }

    private void handleResponse(APIError error) {
        if (error != null) {
            // A partial_maintenance error replaces the list with an unavailable message, and any
            // other error only shows a toast. With no error, the empty view follows whether the
            // adapter holds rows.
            if (error.getErrorId().equals("partial_maintenance")) {
                showEmptyView(R.string.profile_profile_unavailable);
            } else {
                showToast(error.getErrorMessageResource());
            }
        } else {
            if (adapter.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * Connects adapter load events to the refresh spinner, the PYMK card, the paging cursor and
     * the empty view.
     */
    private class QuestionDataCallback implements PaginatedAdapter.PaginatedAdapterListener {

        @Override
        public void onDataUpdateStarted() {
            showRefreshing(true);
        }

        @Override
        public void onDataUpdateFinished(APIError error) {
            if (isAdded()) {
                showRefreshing(false);
                // The card is inserted when the list is empty or its first row is not a PYMKItem;
                // if it is already first, nothing is added, so it is never duplicated this way.
                if (pymkItem != null && (adapter.getItemCount() == 0 || !(adapter.getItem(0) instanceof PYMKItem))) {
                    addPYMKItemToView();
                }
                // Example: a last row created at 5000 gives 4999. An empty list, or a last row
                // with no timestamp, gives 0, so the cursor becomes -1.
                lastItemTimestamp = adapter.getLastItemTimestamp() - 1;
                handleResponse(error);
            }
            // Runs even when the fragment is no longer added.
            trackItemVisibility();
        }
    }

    private void trackItemVisibility() {
        recyclerView.reportChildVisibility(0, 0);
    }

    /**
     * Like and reward counts and unlocked answers are patched in place. Answer and poll removals
     * apply only on the user's own profile, while thread and chat removals apply on any profile.
     * Publish and chat-change events trigger a full refresh, with ads, when isAbleToReload allows.
     */
    private class WallItemRemovedReceiver extends SimpleWallItemReceiver {

        @Override
        public void onSecretAnswerUnlocked(String id, Answer answer) {
            adapter.updateItem(id, answer);
        }

        @Override
        public void onAnswerChanged(String id, int likes, boolean liked) {
            adapter.updateItem(id, likes, liked);
        }

        @Override
        public void onAnswerRewardsChanged(String id, int answerRewards) {
            adapter.updateItem(id, answerRewards);
        }

        @Override
        public void onAnswerRemoved(String id) {
            if (isSelfProfile()) {
                adapter.onItemRemoved(id);
            }
        }

        @Override
        public void onAnswerPublished(String publishedItemId) {
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        @Override
        public void onPollPublished(long pollId) {
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }

        @Override
        public void onPollRemoved(long pollId) {
            if (isSelfProfile()) {
                // Rows are matched by string id, so the long poll id is converted the same way
                // updatePoll converts it.
                adapter.onItemRemoved(String.valueOf(pollId));
            }
        }

        @Override
        public void onPollChanged(long pollId, List<PollOption> pollOptions) {
            adapter.updatePoll(pollId, pollOptions);
        }

        @Override
        public void onThreadRemoved(String threadId) {
            adapter.onThreadRemoved(threadId);
        }

        @Override
        public void onAnswerChatRemoved(String chatId) {
            adapter.onChatRemoved(chatId);
        }

        @Override
        public void onAnswerChatChanged() {
            if (isAbleToReload()) {
                onRefresh(getCurrentUser(), true);
            }
        }
    }

    /**
     * Passed to the adapter's base class to build each page request; it reads lastItemTimestamp
     * when called, so the value left by the previous load picks the page.
     */
    private class RequestCreator implements PaginatedDataArray.PaginatedRequestCreator<ProfileItem> {

        @Override
        public PaginatedRequest<ProfileItem> createRequest() {
            // Only the profile stream is paginated by the last item's timestamp
            long timestamp = getRequest() == RequestDefinition.PROFILE_STREAM ? lastItemTimestamp : 0;
            // Configuration switches are inverted into the disable flags the request takes and are
            // read again for every page.
            boolean disablePhotoPollsFeature = !appConfiguration.isPhotoPollsEnabled();
            boolean disableSecretAnswersFeature = !appConfiguration.isSecretAnswersDisplayEnabled();
            boolean disableAnswerChats = !appConfiguration.isAnswerChatsDisplayOnFeedEnabled();
            return new FetchAnswerItemsRequest(getCurrentUser(),
                    getRequest(), timestamp,
                    disablePhotoPollsFeature,
                    disableSecretAnswersFeature, disableAnswerChats);
        }
    }

    /**
     * Rows are ProfileItems whose view type is the ordinal of their type(), and the receiver's
     * updates find rows by WallCardItem id. The outer adapter field refers to this same instance.
     */
    private class ProfileQuestionsAdapter extends PaginatedAdapter<ProfileItem, BaseViewHolder> {

        private User user;
        private String loggedInUser;

        ProfileQuestionsAdapter(PaginatedDataArray.PaginatedRequestCreator<ProfileItem> requestCreator,
                                UiAvailabilityChecker uiAvailabilityChecker, String loggedInUser) {
            super(requestCreator, uiAvailabilityChecker);
            this.loggedInUser = loggedInUser;
        }

        public void update(User user) {
            this.user = user;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Photo polls, answer chats and the PYMK card get their own layouts. Video and image
            // questions share the answer card with a matching media holder, and any other type
            // falls back to the answer card with no media holder.
            if (viewType == ProfileAdapterItemType.PHOTO_POLL.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_poll_card, parent, false);
                return new ProfilePhotoPollViewHolder(view, loggedInUser);
            } else if (viewType == ProfileAdapterItemType.ANSWER_CHAT.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_answer_chat_preview_card, parent, false);
                return new ProfileAnswerChatPreviewViewHolder(view);
            } else if (viewType == ProfileAdapterItemType.PYMK.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pymk_card, parent, false);
                return new ProfilePYMKViewHolder(view, new PymkCloseCallback());
            } else if (viewType == ProfileAdapterItemType.QUESTION_VIDEO.ordinal()
                    || viewType == ProfileAdapterItemType.QUESTION_IMAGE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_card, parent, false);
                SingleMediaHolder mediaHolder = viewType == ProfileAdapterItemType.QUESTION_VIDEO.ordinal() ?
                        new VideoHolder(parent.getContext()) :
                        new ImageHolder(parent.getContext());
                QuestionListItemConfig questionListItemConfig = createListItemConfig();
                // isSelfProfile is read when the holder is created, not when it is bound.
                return new ProfileQuestionViewHolder(view, mediaHolder, questionListItemConfig, isSelfProfile());
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_card, parent, false);
                QuestionListItemConfig questionListItemConfig = createListItemConfig();
                return new ProfileQuestionViewHolder(view, null, questionListItemConfig, isSelfProfile());
            }
        }

        private QuestionListItemConfig createListItemConfig() {
            return QuestionListItemConfigFactory
                    .createProfileQuestionConfig(appConfiguration.isAnswerChatsDisplayOnFeedEnabled());
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Question rows are bound through QuestionItemWrapper so the holder also gets the user
            // last set by update, which is null until the first refresh.
            if (this.getItemViewType(position) == ProfileAdapterItemType.PHOTO_POLL.ordinal()) {
                PhotoPollViewHolder photoPollViewHolder = (PhotoPollViewHolder) holder;
                photoPollViewHolder.applyPhotoPollData((PhotoPoll) getItem(position));
            } else if (this.getItemViewType(position) == ProfileAdapterItemType.QUESTION.ordinal()
                    || this.getItemViewType(position) == ProfileAdapterItemType.QUESTION_VIDEO.ordinal()
                    || this.getItemViewType(position) == ProfileAdapterItemType.QUESTION_IMAGE.ordinal()) {
                holder.applyData(new QuestionItemWrapper((WallQuestion) getItem(position), user));
            } else if (this.getItemViewType(position) == ProfileAdapterItemType.ANSWER_CHAT.ordinal()) {
                ProfileAnswerChatPreviewViewHolder profileAnswerChatPreviewViewHolder = (ProfileAnswerChatPreviewViewHolder) holder;
                profileAnswerChatPreviewViewHolder.applyAnswerChatData((WallAnswerChat) getItem(position));
            } else {
                // The PYMK card and any remaining type bind the item itself.
                holder.applyData(getItem(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // onCreateViewHolder and onBindViewHolder compare against this ordinal, so view types
            // follow the enum's declaration order.
            return getItem(position).type().ordinal();
        }

        @Override
        public long getItemId(int position) {
            // Plain question rows take their id from the hash of the question id; every other row,
            // including video and image questions, uses the item's own hashCode.
            if (this.getItemViewType(position) == ProfileAdapterItemType.QUESTION.ordinal()) {
                return ((WallQuestion) getItem(position)).getQid().hashCode();
            } else {
                return getItem(position).hashCode();
            }
        }

        void onItemRemoved(String id) {
            // An id that is not in this list is skipped.
            int position = findItemPositionById(id);
            if (position == -1) {
                return;
            }
            // A question that reports being in a thread when asked with null, and whose thread id
            // equals the id, takes every question of that thread with it; any other match removes
            // only the row found.
            ProfileItem item = adapter.getItem(position);
            if (item instanceof WallQuestion) {
                WallQuestion question = (WallQuestion) item;
                if (question.isInThread(null) && id.equals(question.getThread().getThreadId())) {
                    removeItemForThread(id);
                } else {
                    removeItemAtPosition(position);
                }
            } else {
                removeItemAtPosition(position);
            }

            // Removal can only shrink the list, so the empty view is shown here but never hidden.
            if (isEmpty()) {
                showEmptyView();
            }
        }

        void onThreadRemoved(String threadId) {
            removeItemForThread(threadId);
            if (isEmpty()) {
                showEmptyView();
            }
        }

        /**
         * Uses the iterator's remove to delete while scanning; the full notify runs even when
         * nothing matched.
         */
        private void removeItemForThread(String threadId) {
            Iterator<ProfileItem> iterator = getItems().iterator();
            while (iterator.hasNext()) {
                ProfileItem item = iterator.next();
                if (item instanceof WallQuestion && ((WallQuestion) item).isInThread(threadId)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        void onChatRemoved(String chatId) {
            removeItemForChat(chatId);
            if (isEmpty()) {
                showEmptyView();
            }
        }

        private void removeItemForChat(String chatId) {
            Iterator<ProfileItem> iterator = getItems().iterator();
            while (iterator.hasNext()) {
                ProfileItem item = iterator.next();
                // Only questions and answer chats whose isChatRoot accepts the id are removed.
                if ((item instanceof WallQuestion || item instanceof WallAnswerChat)
                        && ((WallCardItem) item).isChatRoot(chatId)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        void updateItem(String id, int likeCount, boolean isLiked) {
            int position = findItemPositionById(id);
            if (position != -1) {
                WallQuestion item = (WallQuestion) getItems().get(position);
                Answer answer = item.getAnswer();
                // Notifies only when the count or the liked flag differs, so a repeated broadcast
                // of the same state causes no rebind. The row found is cast to WallQuestion.
                if (answer.getLikeCount() != likeCount || answer.getLiked() != isLiked) {
                    answer.setLikeCount(likeCount);
                    answer.setLiked(isLiked);
                    notifyDataSetChanged();
                }
            }
        }

        void updateItem(String id, Answer answer) {
            int position = findItemPositionById(id);
            if (position != -1) {
                WallQuestion item = (WallQuestion) getItems().get(position);
                // This compares references, so any different Answer object replaces the current
                // one.
                if (item.getAnswer() != answer) {
                    item.setAnswer(answer);
                    // The change duration is raised to 500 ms only around this notify and set back
                    // to 0 after it.
                    updateRecyclerViewChangeDuration(500);
                    notifyItemChanged(position);
                    updateRecyclerViewChangeDuration(0);
                }
            }
        }

        private void updateRecyclerViewChangeDuration(int duration) {
            if (recyclerView.getItemAnimator() != null) {
                recyclerView.getItemAnimator().setChangeDuration(duration);
            }
        }

        void updateItem(String id, int answerRewards) {
            int position = findItemPositionById(id);
            if (position != -1) {
                WallQuestion item = (WallQuestion) getItems().get(position);
                Answer answer = item.getAnswer();
                if (answer.getRewardCoins() != answerRewards) {
                    answer.setRewardCoins(answerRewards);
                    // Any positive count marks the answer as rewarded by the current user: 5 gives
                    // true, 0 gives false.
                    answer.setRewardedByMe(answerRewards > 0);
                    notifyItemChanged(position);
                }
            }
        }

        void updatePoll(long pollId, List<PollOption> pollOptions) {
            int position = findItemPositionById(String.valueOf(pollId));
            if (position != -1) {
                PhotoPoll item = (PhotoPoll) getItems().get(position);
                item.updateOptions(pollOptions);
                notifyDataSetChanged();
            }
        }

        /**
         * Linear scan that returns the first WallCardItem whose id matches, or -1; rows that are
         * not WallCardItems are skipped.
         */
        private int findItemPositionById(String id) {
            List<ProfileItem> list = getItems();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof WallCardItem && ((WallCardItem) list.get(i)).getItemId().equals(id)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Reads only the last row: a poll gives its creation time, a question its answer's
         * creation time, and any other type or an empty list gives 0.
         */
        private long getLastItemTimestamp() {
            long timestamp = 0;
            if (adapter.getItemCount() > 0) {
                ProfileItem type = adapter.getItem(adapter.getItemCount() - 1);
                if (type instanceof PhotoPoll) {
                    timestamp = ((PhotoPoll) type).getCreatedAt();
                } else if (type instanceof WallQuestion) {
                    timestamp = ((WallQuestion) type).getAnswer().getCreatedAt();
                }
            }
            return timestamp;
        }
    }

    /**
     * Closing the card goes through removePYMKItem, so the empty view is updated as well.
     */
    private class PymkCloseCallback implements ProfilePYMKViewHolder.PymkCloseListener {
        @Override
        public void onClose() {
            removePYMKItem();
        }
    }
}
