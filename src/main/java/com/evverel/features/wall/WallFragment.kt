/*
 * Shows the user's wall feed as a paged RecyclerView and keeps it in step with the rest of the
 * app. onViewCreated builds the views, then the receivers and the WallPresenter, and then calls
 * presenter.init. The presenter answers through the WallView callbacks (showLoading,
 * applyResponse, appendResponse, showError), and canLoadMore gates requests for the next page.
 * When native ads are enabled, NativeAdAdapterConfiguration wraps the WallAdapter and becomes the
 * RecyclerView's adapter, and observers are registered on that wrapper. Broadcast receivers and
 * EventBus events either patch single items in place or trigger a full refresh. onDestroyView
 * undoes the per-view setup, so the same instance can build a fresh view later.
 */
package com.evverel.features.wall

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.natives.AdHighlightTracker
import com.evverel.advertisements.natives.AdViewDetachChangeListener
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration
import com.evverel.advertisements.natives.NativeAdContainer
import com.evverel.configuration.rlt.AdType
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.rlt.ConfigUpdateManager
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.core.adapter.RVEmptyObserver
import com.evverel.core.eventbus.events.LikesToogleEvent
import com.evverel.core.eventbus.events.ShowGDPRView
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.TrackCardsInfo
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.user.UserManager
import com.evverel.core.view.RVEmptyView
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.features.follow.SimpleFollowingBroadcastReceiver
import com.evverel.features.gdpr.GDPRManager
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.PollOption
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.FetchWallRequest
import com.evverel.network.request.dialog.ScreenName
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.links.LinkBuilderHelper
import com.klinker.android.link_builder.Link

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class WallFragment :
    CoreFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    DeprecatedPaginatedAdapter.OnCloseToEndCallBack,
    WallView,
    TrackCardsInfo,
    NativeAdContainer,
    CoroutineScope {
    /**
     * Created once per fragment instance rather than per view. onDestroyView only cancels its
     * children, so a recreated view launches into this same scope.
     */
    private val mainScope = MainScope()

    /**
     * The four lateinit fields below are assigned in setupRecycler and initializeComponents during
     * onViewCreated. Any use before that throws, which is why scrollToTop checks isInitialized.
     */
    private lateinit var wallAdapter: WallAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var presenter: WallPresenter
    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var gdprPrivacyUpdateCard: View
    /**
     * Stays null unless applyNativeAds passes its activity and ad-unit checks. Every use goes
     * through ?., so without it the empty-view and card-tracking observers are never registered
     * and the wrapper notifications are skipped.
     */
    private var adAdapterConfiguration: NativeAdAdapterConfiguration? = null
    private var wallItemReceiver: WallItemBroadcastReceiver? = null
    private var followingReceiver: FollowingBroadcastReceiver? = null
    /**
     * Pagination guard. It is cleared when a fetch starts (onCloseToEnd, refreshFeed), set from
     * each response's canLoadMore, and set back to true by showError.
     */
    private var canLoadMore: Boolean = false
    /**
     * Set after the first loadAds call and reset in onDestroyView, so ads load at most once per
     * view.
     */
    private var adsRequested = false
    private val appConfiguration: AppConfiguration by lazy { AppConfiguration.instance() }
    /**
     * Passes the fragment as TrackCardsInfo, so the tracker reads visibility and scroll position
     * through isVisibleToUser and getCurrentListScrollPosition.
     */
    private val cardsTracker: CardsTracker by lazy { CardsTracker(this, localStorage) }

    private val isUserSuggestionEnabled: Boolean by lazy {
        appConfiguration.isFollowSuggestionOnWallEnabled
    }
    private var wallEmptyObserver: RVEmptyObserver? = null
    private val closeToEndOffset: Int by lazy { appConfiguration.wallCloseToEndOffset }

    private lateinit var wallRepository: WallRepository
    private var emptyView: RVEmptyView? = null
    private val userManager: UserManager by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val gdprManager: GDPRManager by inject()
    private val localStorage: LocalStorage by inject()
    private val configUpdateManager: ConfigUpdateManager by inject()
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    private val adsFreeModeHelper: AdsFreeModeHelper by inject()
    /**
     * Added in onStart and removed in onStop, so config updates only change the GDPR card while
     * the fragment is started.
     */
    private val configUpdateListener = object : ConfigUpdateManager.ConfigUpdateListener {
        override fun onConfigUpdated() {
            setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
        }
    }

    /**
     * launch calls in this class run on mainScope's main dispatcher. They are cancelled together
     * in onDestroyView, while the scope itself stays active.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    override fun getScreenName(): ScreenName = ScreenName.WALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setHasOptionsMenu(true) lets this fragment contribute to the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_wall, container, false)

    /**
     * Order matters. setupLayout creates wallAdapter and recyclerView before initializeComponents
     * builds the presenter, and applyNativeAds needs both because it wraps wallAdapter and
     * replaces the recycler's adapter. The privacy card's click lambda refers to presenter, but it
     * only runs on a click, after presenter has been assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        initializeComponents()
        presenter.init(userManager.user.acceptedPolicy)
        if (appConfiguration.shouldShowNativeAdsOnWall()) {
            applyNativeAds()
        }
    }
    private fun setupLayout(view: View) {
        initSwipeLayout(view, this)
        setupRecycler(view)
        setupPrivacyUpdateCard(view)
        setupGdprPrivacyUpdateCard(view)
        setToolbarTitle(R.string.main_wall_title)
    }
    private fun setupRecycler(view: View) {
        recyclerView = view.findViewById(R.id.timelineRecycler)
        // changeDuration 0 turns item-change cross-fades into instant swaps. WallWallItemReceiver
        // raises it for one notify and then sets it back.
        val animator = DefaultItemAnimator().apply {
            supportsChangeAnimations = true
            changeDuration = 0
        }
        wallAdapter = WallAdapter(activity, localStorage).apply {
            setOnCloseToEndCallBack(this@WallFragment)
            // The adapter calls onCloseToEnd when the list nears its end, using the
            // closeToEndOffset value read from AppConfiguration.
            setCloseToEndOffset(closeToEndOffset)
        }
        linearLayoutManager = LinearLayoutManager(context).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 6
        }
        recyclerView.apply {
            layoutManager = linearLayoutManager
            itemAnimator = animator
            setHasFixedSize(true)
            adapter = wallAdapter
            // This listener goes onto the recycler itself, so card tracking keeps working whether
            // or not the ad wrapper replaces the adapter.
            addOnScrollListener(cardsTracker.getScrollListener())
        }
    }
    private fun setupPrivacyUpdateCard(view: View) {
        setupPrivacyUpdateDescription(
            view.findViewById(R.id.privacyUpdateCardDescriptionTextView),
        )
        // Agreeing is left to the presenter, which hides the card again through
        // hidePolicyUpdatedCard.
        view.findViewById<View>(R.id.privacyUpdateCardOkButton).setOnClickListener {
            presenter.agreeOnPrivacyUpdates()
        }
    }

    private fun setGdprPrivacyUpdatedCardVisible(visible: Boolean) {
        gdprPrivacyUpdateCard.visibility = if (visible) View.VISIBLE else View.GONE
    }
    private fun setupGdprPrivacyUpdateCard(view: View) {
        gdprPrivacyUpdateCard = view.findViewById(R.id.gdprPrivacyUpdateCard)

        gdprPrivacyUpdateCard.run {
            findViewById<Button>(R.id.gdprPrivacyUpdateOkButton).apply {
                setOnClickListener {
                    setGdprPrivacyUpdatedCardVisible(false)
                    // The card is hidden before the accept request runs. On failure only a toast
                    // is shown and the card stays hidden until a later
                    // needUpdatePrivacyForNonEuUser check shows it again.
                    gdprManager.acceptNonEuPrivacyPolicy { err ->
                        err.error?.let {
                            showToastMessage(it.errorMessageResource)
                        }
                    }
                }
            }

            findViewById<AppCompatTextView>(R.id.gdprPrivacyUpdateDescription).apply {
                val privacyText = getString(R.string.about_privacy_policy_notice_privacy_link)
                // The format string takes the privacy link text as its only argument. The same
                // text is then turned into a clickable link, and the click handler compares the
                // clicked text against that string.
                text = String.format(
                    getString(R.string.about_privacy_policy_notice_text_gdpr),
                    privacyText,
                )
                val privacyLink = LinkBuilderHelper.getInstance().getLink(requireContext(), privacyText)
                LinkBuilderHelper.getInstance().applyLinks(this, object : Link.OnClickListener {
                    override fun onClick(clickedText: String) {
                        if (clickedText == getString(R.string.about_privacy_policy_notice_privacy_link)) {
                            UrlPreviewActivity.openUrlInLanguage(
                                requireContext(),
                                R.string.preferencePrivacyRedirectUrl,
                                localStorage.userLanguage,
                            )
                        }
                    }
                }, privacyLink)
            }
            // Sets the initial visibility. onConfigUpdated and the ShowGDPRView event later
            // recompute it with the same check.
            setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
        }
    }

    private fun initializeComponents() {
        // Both receivers are registered against requireContext here and unregistered in
        // onDestroyView, so a receiver lives exactly as long as one view.
        wallItemReceiver = WallWallItemReceiver().apply {
            register(requireContext())
        }
        followingReceiver = FollowingBroadcastReceiver().apply {
            register(requireContext())
        }
        wallRepository = RemoteWallRepository(userManager, localStorage)
        // The fragment itself is passed twice, as the first and the last argument.
        presenter = WallPresenter(this,
            wallRepository,
            appConfiguration,
            this)
    }

    /**
     * Runs only when there is an activity and a non-empty wall ad unit id. The wrapper is added to
     * adsFreeModeHelper, which is undone in onDestroyView, and it becomes the recycler's adapter,
     * so positions seen by the RecyclerView are the wrapper's positions.
     */
    private fun applyNativeAds() {
        if (getActivityForAds() != null &&
            !TextUtils.isEmpty(getAdUnitId())
        ) {
            val nativeAdsPositioningConfig = appConfiguration.getNativeAdsPositioningConfig()

            adAdapterConfiguration = NativeAdAdapterConfiguration(
                this,
                wallAdapter,
                nativeAdsPositioningConfig,
            )
            // The property was assigned just above, so the !! operators here do not fail.
            adsFreeModeHelper.add(adAdapterConfiguration!!)
            recyclerView.adapter = adAdapterConfiguration!!.getAdapter()
            recyclerView.addOnScrollListener(AdHighlightTracker(true, crashlyticsHelper))
            recyclerView.addOnChildAttachStateChangeListener(AdViewDetachChangeListener())
            adAdapterConfiguration?.registerAdapterDataObserver(cardsTracker.getDataChangeStateObserver())
        }
    }

    override fun getAdUnitId(): String = appConfiguration.getNativeAdUnitWall()

    override fun getActivityForAds(): Activity? = activity

    /**
     * Used as the page name in loadAds.
     */
    override fun getPageName(): String = "Wall Tab"

    override fun getPlacement(): String = "wall"

    /**
     * Runs after every applyResponse. The previous observer is unregistered before a new one is
     * made, so observers don't pile up on the ad wrapper across refreshes.
     */
    private fun setupEmptyView() {
        emptyView = requireView().findViewById<RVEmptyView>(R.id.wallEmptyView).apply {
            // Inside apply, the unqualified isUserSuggestionEnabled is the RVEmptyView's property,
            // so the fragment's lazy flag needs this@WallFragment.
            if (this@WallFragment.isUserSuggestionEnabled) {
                isUserSuggestionEnabled = true
                setFollowAllListener(object : RVEmptyView.FollowAllListener {
                    override fun onFollowAllSuggestedUsers() {
                        // After the user follows all suggested users, the feed is reloaded with
                        // the cache invalidated, so their posts can appear.
                        onRefresh()
                    }
                })
            }
        }
        wallEmptyObserver?.let { adAdapterConfiguration?.unregisterAdapterDataObserver(it) }
        wallEmptyObserver = RVEmptyObserver(
            recyclerView,
            emptyView!!,
            swipeToRefreshLayout,
        )
        adAdapterConfiguration?.registerAdapterDataObserver(wallEmptyObserver!!)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when the adapter is empty and the suggestion empty view isn't showing.
        // Example: on the first resume after view creation the adapter is empty, so refreshFeed
        // runs. When suggestions are on screen, or items are already loaded, nothing is reloaded.
        val isSuggestionsShown = isUserSuggestionEnabled && emptyView?.visibility == View.VISIBLE
        if (wallAdapter.isEmpty && !isSuggestionsShown) {
            refreshFeed()
        }
        if (userVisibleHint) {
            firebaseStatisticManager.trackPageView(requireActivity(), javaClass.simpleName)
        }
        if (appConfiguration.shouldShowNativeAdsOnWall()) {
            requestNativeAds()
        }
    }

    /**
     * This can be called before the fragment has an activity, so page tracking waits for activity
     * != null. The initial card check runs in every case.
     */
    @Deprecated("setUserVisibleHint() is deprecated")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            firebaseStatisticManager.trackPageView(requireActivity(), javaClass.simpleName)
            PageTracker.getInstance().onFragmentVisibilityChanged(this)
        }
        trackCardsInitial()
    }

    private fun trackCardsInitial() {
        cardsTracker.trackCardsInitialIfVisibleToUser()
    }

    private fun requestNativeAds() {
        // Ads are loaded at most once per view, because adsRequested is reset in onDestroyView.
        // While ads-free mode is active, any ads already placed are cleared instead.
        if (!adsRequested &&
            !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE) &&
            !adsFreeModeHelper.isAdsFreeModeActive()
        ) {
            adAdapterConfiguration?.loadAds(getPageName())
            adsRequested = true
        } else if (adsFreeModeHelper.isAdsFreeModeActive()) {
            adAdapterConfiguration?.clearAds()
        }
    }

    override fun showPolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(true)
    }

    override fun hidePolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(false)
    }

    private fun setPrivacyUpdatedCardShown(shown: Boolean) {
        // view?. makes this a no-op once the view is gone, for example when a presenter callback
        // arrives late.
        view?.findViewById<View>(R.id.privacyUpdateCard)?.visibility =
            if (shown) View.VISIBLE else View.GONE
    }

    private fun setupPrivacyUpdateDescription(view: AppCompatTextView) {
        val textFormat = getString(R.string.about_privacy_policy_notice_text)
        val privacyLinksClickListener = OnPrivacyLinksClickListener()
        val termsLinkText = getString(R.string.about_privacy_policy_notice_terms_link)
        val privacyPolicyLinkText =
            getString(R.string.about_privacy_policy_notice_privacy_link)
        // The format takes the terms text first and the privacy text second. Each text then
        // becomes a link handled by OnPrivacyLinksClickListener.
        view.text = String.format(textFormat, termsLinkText, privacyPolicyLinkText)
        val termsLink =
            LinkBuilderHelper.getInstance().getLink(requireContext(), termsLinkText)
        val privacyLink =
            LinkBuilderHelper.getInstance().getLink(requireContext(), privacyPolicyLinkText)
        LinkBuilderHelper.getInstance()
            .applyLinks(view, privacyLinksClickListener, termsLink, privacyLink)
    }

    fun scrollToTop() {
        if (::recyclerView.isInitialized) {
            // Far down the list: jump straight to the top instead of a long smooth scroll
            val isHuge =
                recyclerView.childCount > 0 &&
                    recyclerView.getChildAdapterPosition(
                        recyclerView.getChildAt(0),
                    ) > 20

            // Example: when the first attached child sits at adapter position 35, the jump is
            // instant. At position 10, it scrolls smoothly. Positions come from the recycler's
            // current adapter, which is the ad wrapper when ads are on.
            if (isHuge) {
                recyclerView.scrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    override fun onCloseToEnd(pos: Int) {
        // Clearing canLoadMore before fetching stops the repeated close-to-end callbacks fired
        // during scrolling from starting duplicate page requests. Only the response or showError
        // re-enables loading.
        if (canLoadMore &&
            !wallAdapter.isEmpty
        ) {
            canLoadMore = false
            val lastTimeStamp = wallAdapter.lastItemTimeStamp
            // The next page is keyed by the last item's timestamp and the adapter's
            // offsetItemCount. needDelayBeforeShowNextPage always returns true.
            presenter.fetchWall(
                lastTimeStamp,
                wallAdapter.offsetItemCount,
                true,
                needDelayBeforeShowNextPage(),
            )
        }
    }

    override fun showLoading() {
        setRefreshing(true)
    }

    override fun hideLoading() {
        setRefreshing(false)
    }

    /**
     * Replaces the whole list, then inserts a synthetic likes-toggle item with id -1 at position 0
     * when the response has items. The ad wrapper is notified last, so it sees the final list,
     * including that header.
     */
    override fun applyResponse(
        wallItems: List<WallItem>,
        canLoadMore: Boolean,
    ) {
        if (isAdded) {
            this.canLoadMore = canLoadMore
            wallAdapter.setItems(wallItems)
            reportPostVisibility()
            setupEmptyView()
        }
        if (isAdded && wallItems.isNotEmpty()) {
            // Likes toggle header goes on top of a non-empty feed
            val wallDataItem = WallDataItem(-1, "likes_toggle", WallQuestion())
            addItemToPosition(WallItem(null, false, wallDataItem),
                0)
        }
        if (wallItems.isNotEmpty()) {
            adAdapterConfiguration?.notifyDataSetChanged()
        }
    }
    /**
     * Does nothing while the adapter is empty. Otherwise the position is clamped to itemCount.
     * Example: position 10 with 4 items inserts at 4, which appends.
     */
    private fun addItemToPosition(
        wallItem: WallItem,
        position: Int,
    ) {
        if (!wallAdapter.isEmpty) {
            val pos: Int = Math.min(position, wallAdapter.itemCount)
            wallAdapter.addItem(wallItem, pos)
        }
    }

    override fun appendResponse(
        wallItems: List<WallItem>,
        canLoadMore: Boolean,
    ) {
        if (isAdded) {
            this.canLoadMore = canLoadMore
            // Adds the new page after the existing items, unlike applyResponse, and skips the
            // likes-toggle header and the empty-view setup.
            wallAdapter.appendItems(wallItems)
            adAdapterConfiguration?.notifyDataSetChanged()
        }
    }

    override fun showError(resource: Int) {
        // A failed page load clears the guard set in onCloseToEnd, so a later scroll tries again.
        canLoadMore = true
        Toast.makeText(activity, resource, Toast.LENGTH_SHORT).show()
    }

    override fun delayTask(
        runnable: Runnable,
        delay: Long,
    ) {
        // If there is no view or handler, the runnable is dropped without running.
        view?.handler?.postDelayed(runnable, delay)
    }

    private fun reportPostVisibility() {
        // Posted so it runs after the recycler has handled the items just set.
        recyclerView.post { recyclerView.reportChildVisibility(0, 0) }
    }

    /**
     * Pull-to-refresh and event-driven refreshes call FetchWallRequest.invalidateCache before
     * fetching. The refreshFeed call from onResume skips that step.
     */
    override fun onRefresh() {
        FetchWallRequest.invalidateCache()
        refreshFeed()
    }

    private fun refreshFeed() {
        canLoadMore = false
        // A null timestamp with offset 0 requests the first page. canLoadMore stays false until
        // that response arrives.
        presenter.fetchWall(null, 0, false, false)
    }

    override fun onStart() {
        super.onStart()
        configUpdateManager.addConfigUpdateListener(configUpdateListener)
    }

    override fun onStop() {
        super.onStop()
        configUpdateManager.removeConfigUpdateListener(configUpdateListener)
    }

    /**
     * Returns -1 when no item is visible.
     */
    override fun getCurrentListScrollPosition(): Int = linearLayoutManager.findLastVisibleItemPosition()

    /**
     * False for a fragment with no parent fragment. requireParentFragment is only reached after
     * the null check.
     */
    override fun isVisibleToUser(): Boolean {
        return (
            isAdded &&
                userVisibleHint &&
                parentFragment != null &&
                requireParentFragment().userVisibleHint
            )
    }

    inner class FollowingBroadcastReceiver : SimpleFollowingBroadcastReceiver() {
        override fun onFriendsAdded() {
            // Runs in mainScope, so a refresh still waiting out its delay is dropped once
            // onDestroyView cancels the scope's coroutines.
            launch {
                // Each onFriendsAdded schedules its own refresh, so two broadcasts within a second
                // cause two refreshes.
                delay(1000)
                onRefresh()
            }
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. launch moves the
     * delayed refresh onto mainScope's main dispatcher. Like the following receiver, each event
     * schedules its own refresh.
     */
    @Subscribe
    fun onEvent(likesToggleEvent: LikesToogleEvent) {
        launch {
            delay(500)
            onRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowGDPRView) {
        setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
    }

    /**
     * A purchase only matters once ads-free mode is active. Until then, ads already placed stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: SubscriptionBoughtEvent?) {
        if (adsFreeModeHelper.isAdsFreeModeActive()) {
            adAdapterConfiguration?.clearAds()
        }
    }

    /**
     * Always true, so every page after the first asks the presenter to delay before it is shown.
     */
    private fun needDelayBeforeShowNextPage(): Boolean = true

    /**
     * Maps clicked link text back to a URL by comparing it with the same string resources used to
     * build the notice. Text matching neither string is ignored.
     */
    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            if (clickedText == getString(R.string.about_privacy_policy_notice_terms_link)) {
                UrlPreviewActivity.openUrlInLanguage(requireContext(),
                    R.string.preferenceTermsRedirectUrl,
                    localStorage.userLanguage,
                )
            } else if (
                clickedText ==
                getString(R.string.about_privacy_policy_notice_privacy_link)
            ) {
                UrlPreviewActivity.openUrlInLanguage(requireContext(),
                    R.string.preferencePrivacyRedirectUrl,
                    localStorage.userLanguage,
                )
            }
        }
    }

    /**
     * The presenter is destroyed first and coroutines are cancelled next, so no callback or
     * delayed refresh reaches a view being torn down. Receivers and observers are then released.
     * adsRequested is reset so the next view's onResume requests ads again.
     */
    override fun onDestroyView() {
        presenter.destroy()
        cancelCoroutines()
        emptyView?.destroy()
        wallItemReceiver?.let {
            it.unregister(requireContext())
            wallItemReceiver = null
        }

        followingReceiver?.let {
            it.unregister(requireContext())
            followingReceiver = null
        }

        wallEmptyObserver?.let { observer ->
            adAdapterConfiguration?.unregisterAdapterDataObserver(observer)
        }
        wallEmptyObserver = null
        adAdapterConfiguration?.let { adapterConfig ->
            adsFreeModeHelper.remove(adapterConfig)
            adapterConfig.destroy()
        }
        adsRequested = false
        super.onDestroyView()
    }

    private fun cancelCoroutines() {
        // cancelChildren stops the running jobs but keeps mainScope usable for later launches.
        mainScope.coroutineContext.cancelChildren()
    }

    /**
     * Patches loaded items in place for most changes. Publications and private-chat changes can't
     * be patched, so they trigger a full onRefresh instead.
     */
    private inner class WallWallItemReceiver : SimpleWallItemReceiver() {
        override fun onSecretAnswerUnlocked(
            questionId: String,
            updatedAnswer: Answer,
        ) {
            val wallItem = wallAdapter.getItemById(questionId)
            // Skips the update when the item is missing, isn't a question, or already holds an
            // equal answer, so nothing is re-animated without a change.
            if (wallItem != null &&
                wallItem.wallDataItem.data is WallQuestion &&
                (wallItem.wallDataItem.data as WallQuestion).answer != updatedAnswer
            ) {
                (wallItem.wallDataItem.data as WallQuestion).answer = updatedAnswer
                // The animator keeps changeDuration at 0 (set in setupRecycler), so ordinary item
                // updates don't cross-fade. It is raised to 500 for this notify, so the
                // unlocked answer animates in, and set back to 0 once the animations finish.
                if (recyclerView.itemAnimator != null) {
                    recyclerView.itemAnimator!!.changeDuration = 500
                }
                wallAdapter.notifyItemById(questionId)
                recyclerView.postOnAnimation {
                    // isRunning with a listener calls it once the running animations finish, or
                    // right away if none are running.
                    recyclerView.itemAnimator?.isRunning {
                        recyclerView.itemAnimator?.changeDuration = 0
                    }
                }
            }
        }

        override fun onAnswerRewardsChanged(
            questionId: String,
            rewards: Int,
        ) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val wallQuestion = wallItem.wallDataItem.data as WallQuestion

                val answer = wallQuestion.answer
                // Notifies only on a real change. rewardedByMe follows the count: 0 rewards gives
                // false, and 5 gives true.
                if (answer.rewardCoins != rewards) {
                    answer.rewardCoins = rewards
                    answer.rewardedByMe = rewards > 0
                    wallAdapter.notifyItemById(questionId)
                }
            }
        }

        override fun onAnswerChanged(
            questionId: String,
            likeCount: Int,
            liked: Boolean,
        ) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val wallQuestion = wallItem.wallDataItem.data as WallQuestion
                val answer = wallQuestion.answer
                // A change to either the count or the liked flag rebinds the whole adapter, not
                // just this item.
                if (answer.likeCount != likeCount ||
                    answer.liked != liked
                ) {
                    answer.likeCount = likeCount
                    answer.liked = liked
                    wallAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onAnswerPublished(questionId: String) {
            // A new answer isn't in the loaded list yet, so the feed is reloaded.
            onRefresh()
        }

        override fun onAnswerRemoved(questionId: String) {
            val wallItem = wallAdapter.getItemById(questionId)
            // When the removed id is the thread id of the item's thread, every item of that thread
            // is removed and the wrapper is fully notified. Otherwise one item is removed by id.
            if (wallItem != null &&
                wallItem.wallDataItem.getWallCardItem().isInThread(null) &&
                wallItem.wallDataItem.getWallCardItem().getAnswerThread()!!.threadId == questionId
            ) {
                wallAdapter.removeThreadItems(questionId)
                adAdapterConfiguration?.notifyDataSetChanged()
            } else {
                val pos = wallAdapter.removeItemById(questionId)
                // removeItemById returns -1 when no item matched, and then no removal is notified.
                if (pos > -1) {
                    adAdapterConfiguration?.notifyItemRemoved(pos)
                }
            }
        }

        override fun onPollChanged(
            pollId: Long,
            pollOptions: List<PollOption>,
        ) {
            // Poll ids are Long, but the adapter looks items up by string id, so the id is
            // converted first.
            val wallItem = wallAdapter.getItemById(pollId.toString())
            if (wallItem != null && wallItem.wallDataItem.data is PhotoPoll) {
                val photoPoll = wallItem.wallDataItem.data as PhotoPoll
                photoPoll.updateOptions(pollOptions)
                wallAdapter.notifyDataSetChanged()
            }
        }

        override fun onPollPublished(pollId: Long) {
            onRefresh()
        }

        override fun onPollRemoved(pollId: Long) {
            val pos = wallAdapter.removeItemById(pollId.toString())
            if (pos > -1) {
                adAdapterConfiguration?.notifyItemRemoved(pos)
            }
        }

        override fun onThreadRemoved(threadId: String) {
            // Thread removal can affect several items, so the ad wrapper gets a full data-set
            // change rather than a single removal.
            wallAdapter.removeItemByThreadId(threadId)
            adAdapterConfiguration?.notifyDataSetChanged()
        }

        override fun onPrivateChatRemoved(chatId: String) {
            onRefresh()
        }

        override fun onPrivateChatChanged(chatId: String) {
            onRefresh()
        }
    }
}
