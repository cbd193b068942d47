/*
 * Shows the main wall feed in a RecyclerView and keeps it in sync with the presenter, broadcast
 * receivers, event bus messages and native ads. WallPresenter fetches pages and calls back
 * applyResponse for a fresh list or appendResponse for a next page; applyResponse then inserts the
 * likes-toggle widget and, when enabled, the leaders widget near the top. Paging is driven by the
 * adapter's close-to-end callback and gated by canLoadMore, which is cleared before every fetch
 * and restored from each response's hasMore flag. Broadcast receivers patch single cards in place
 * or trigger a full refresh, and two privacy cards show policy notices with clickable links.
 * Receivers, the ad switcher, the empty-view observer and running coroutines are released in
 * onDestroyView.
 */
package com.evverel.wall

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evverel.R
import com.evverel.advertisements.BannerContainer
import com.evverel.advertisements.NativeAdPlacement
import com.evverel.advertisements.NativeAdUnitIdProvider
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.natives.AdHighlightTracker
import com.evverel.advertisements.natives.AdViewDetachChangeListener
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration
import com.evverel.answer.receiver.SimpleWallItemReceiver
import com.evverel.answer.receiver.WallItemBroadcastReceiver
import com.evverel.configuration.AdType
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.ConfigUpdateManager
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.adapter.CardItemDecorator
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.core.adapter.RVEmptyObserver
import com.evverel.core.fragment.CoreFragment
import com.evverel.core.fragment.NativeAdContainer
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.TrackCardsInfo
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.RVEmptyView
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.eventbus.events.LikesToogleEvent
import com.evverel.eventbus.events.ShowGDPRView
import com.evverel.gdpr.GDPRManager
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.PollOption
import com.evverel.model.domain.wall.WallDataItem
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.FetchWallRequest
import com.evverel.preview.UrlPreviewActivity
import com.evverel.user.SimpleFollowingBroadcastReceiver
import com.evverel.user.UserManager
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.wall.leaderswidget.LeadersWallViewHolder
import com.klinker.android.link_builder.Link

import org.koin.android.ext.android.inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fragment is its own CoroutineScope through MainScope, so the delayed refreshes it launches
 * run on the main thread and can touch views directly.
 */
@Suppress("LargeClass")
class WallFragment : CoreFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    DeprecatedPaginatedAdapter.OnCloseToEndCallBack,
    WallView,
    TrackCardsInfo,
    NativeAdContainer,
    CoroutineScope by MainScope() {

    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created in setupRecycler; it stays the data holder even when applyNativeAds later swaps the
     * recycler's adapter for the ad-wrapping one.
     */
    private lateinit var wallAdapter: WallAdapter
    private lateinit var wallRepository: WallRepository
    private lateinit var presenter: WallPresenter
    private var adsRequested: Boolean = false // Whether or not we made request for ads
    private lateinit var gdprPrivacyUpdateCard: View
    private val appConfiguration by lazy { AppConfiguration.instance() }
    private var emptyView: RVEmptyView? = null
    private var admobAdSwitcher: NativeAdAdapterConfiguration? = null
    /**
     * Lazy because it needs the injected localStorage and this fragment as its TrackCardsInfo
     * source; setupRecycler wires its data observer and scroll listener.
     */
    private val cardsTracker: CardsTracker by lazy { CardsTracker(this, localStorage) }
    /**
     * The first decorated position is set in applyResponse from firstDecoratedPosition, after the
     * top widgets are known.
     */
    private val itemDecorator by lazy { CardItemDecorator(context) }
    /**
     * Stays -1 until addItemToPosition inserts the leaders widget, then holds the clamped index it
     * was inserted at.
     */
    private var leadersWidgetPosition: Int = -1
    /**
     * Cleared whenever a fetch starts and set from hasMore when a response arrives, so
     * onCloseToEnd requests at most one page at a time.
     */
    private var canLoadMore: Boolean = false
    private var wallItemReceiver: WallItemBroadcastReceiver? = null
    private var followingReceiver: FollowingBroadcastReceiver? = null
    private var wallEmptyObserver: RVEmptyObserver? = null

    private val isUserSuggestionEnabled by lazy { appConfiguration.isFollowSuggestionOnWallEnabled }
    private val isLeadersWidgetAvailable by lazy { appConfiguration.isLeadersWidgetEnabled }
    private val closeToEndOffset by lazy { appConfiguration.wallCloseToEndOffset }

    private val userManager: UserManager by inject()
    private val firebaseConfiguration: FirebaseConfiguration by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val crashlytics: CrashlyticsHelper by inject()
    private val gdprManager: GDPRManager by inject()
    private val adsFreeModeHelper: AdsFreeModeHelper by inject()
    private val localStorage: LocalStorage by inject()
    private val nativeAdUnitIdProvider: NativeAdUnitIdProvider by inject()
    private val configUpdateManager: ConfigUpdateManager by inject()

    /**
     * Only registered between onStart and onStop, so config changes update the GDPR card only
     * while the fragment is started.
     */
    private val configUpdateListener = object : ConfigUpdateManager.ConfigUpdateListener {
        override fun onConfigUpdated() {
            setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_wall, container, false)

    /**
     * Order matters: setupLayout creates the adapter and recycler, initializeComponents creates
     * the presenter that presenter.init needs, and applyNativeAds wraps the adapter that
     * setupRecycler built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)

        initializeComponents()

        presenter.init(userManager.user.acceptedPolicy)

        applyNativeAds()
    }

    private fun setupLayout(view: View) {

        initSwipeLayout(view, this)
        setupRecycler(view)
        setupPrivacyUpdateCard(view)
        setupGdprPrivacyUpdateCard(view)
        setToolbarTitle(R.string.main_wall_title)
    }

    /**
     * Change animations are allowed but set to zero duration, so ordinary item changes redraw
     * without animating; WallWallItemReceiver raises the duration for one notification when an
     * answer is unlocked.
     */
    private fun setupRecycler(view: View) {
        recyclerView = view.findViewById(R.id.timelineRecycler)
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.supportsChangeAnimations = true
        itemAnimator.changeDuration = 0

        // The adapter reports when scrolling nears the end of the list through onCloseToEnd; how
        // near is set by closeToEndOffset from the app configuration.
        wallAdapter = WallAdapter(activity, localStorage)
        wallAdapter.setOnCloseToEndCallBack(this)
        wallAdapter.registerAdapterDataObserver(cardsTracker.dataChangeStateObserver)
        wallAdapter.setCloseToEndOffset(closeToEndOffset)
        linearLayoutManager = LinearLayoutManager(context)

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = itemAnimator
        recyclerView.addItemDecoration(itemDecorator)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = wallAdapter
        recyclerView.addOnScrollListener(cardsTracker.scrollListener)

        // Prefetching lets the layout manager bind up to 6 items ahead when the list first lays
        // out.
        linearLayoutManager.isItemPrefetchEnabled = true
        linearLayoutManager.initialPrefetchItemCount = 6
    }

    private fun setupPrivacyUpdateCard(rootView: View) {
        val privacyUpdateCardDescriptionTextView = rootView.findViewById<AppCompatTextView>(R.id.privacyUpdateCardDescriptionTextView)
        setupPrivacyUpdateDescription(privacyUpdateCardDescriptionTextView)
        // The OK button only forwards to the presenter; hiding the card happens when the presenter
        // calls hidePolicyUpdatedCard.
        rootView.findViewById<View>(R.id.privacyUpdateCardOkButton).setOnClickListener { presenter.agreeOnPrivacyUpdates() }
    }

    private fun setGdprPrivacyUpdatedCardVisible(visible: Boolean) {
        gdprPrivacyUpdateCard.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupGdprPrivacyUpdateCard(rootView: View) {
        gdprPrivacyUpdateCard = rootView.findViewById(R.id.gdprPrivacyUpdateCard)
        val privacyUpdateOkButton = gdprPrivacyUpdateCard.findViewById<Button>(R.id.gdprPrivacyUpdateOkButton)
        // The card is hidden before the accept request returns; on error only a toast is shown,
        // and the card stays hidden until needUpdatePrivacyForNonEuUser is checked again by a
        // config update or a ShowGDPRView event.
        privacyUpdateOkButton.setOnClickListener {
            setGdprPrivacyUpdatedCardVisible(false)
            gdprManager.acceptNonEuPrivacyPolicy { callback ->
                if (callback.error != null) {
                    showToastMessage(callback.error.errorMessageResource)
                }
            }
        }

        val privacyGdprViewDescriptionTextView = gdprPrivacyUpdateCard.findViewById<AppCompatTextView>(R.id.gdprPrivacyUpdateDescription)
        val privacyPolicy = getString(R.string.about_privacy_policy_notice_privacy_link)
        val noticeTextGdpr = getString(R.string.about_privacy_policy_notice_text_gdpr)
        // The link text is first inserted into the notice template, and the links are applied
        // afterwards so the link builder can find that text inside the final string.
        privacyGdprViewDescriptionTextView.text = String.format(noticeTextGdpr, privacyPolicy)
        val privacyLink = LinkBuilderHelper.getInstance().getLink(requireContext(), privacyPolicy)

        val onClickListener = object : Link.OnClickListener {
            override fun onClick(clickedText: String) {
                // The clicked text is compared with the same string resource that was turned into
                // a link, so only the privacy link opens the privacy URL in the user's language.
                if (clickedText == getString(R.string.about_privacy_policy_notice_privacy_link)) {
                    UrlPreviewActivity.openUrlInLanguage(context!!, R.string.preferencePrivacyRedirectUrl, localStorage.userLanguage)
                }
            }
        }
        LinkBuilderHelper.getInstance().applyLinks(privacyGdprViewDescriptionTextView, onClickListener, privacyLink)
        // Initial visibility comes from the GDPR manager; the config listener and the ShowGDPRView
        // event re-run this same check later.
        setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
    }

    private fun initializeComponents() {
        // Both receivers are registered with the context here and unregistered and nulled in
        // onDestroyView, so each view lifetime holds exactly one of each.
        wallItemReceiver = WallWallItemReceiver()
        wallItemReceiver?.register(requireContext())

        followingReceiver = FollowingBroadcastReceiver()
        followingReceiver?.register(requireContext())

        wallRepository = RemoteWallRepository(userManager, localStorage)
        presenter = WallPresenter(this, wallRepository, appConfiguration, this)
    }

    /**
     * Runs only when an activity is attached and the wall ad unit id is non-empty; otherwise
     * admobAdSwitcher stays null and the recycler keeps showing wallAdapter directly.
     */
    private fun applyNativeAds() {
        if (activityForAds != null && !TextUtils.isEmpty(adsId)) {
            val isAdsConsentAccepted = gdprManager.isAdsConsentAccepted()
            admobAdSwitcher = NativeAdAdapterConfiguration(this, wallAdapter, isAdsConsentAccepted)
            adsFreeModeHelper.add(admobAdSwitcher!!)
            // Replaces the adapter set in setupRecycler with the switcher's adapter, which wraps
            // wallAdapter so feed items and ads share the list.
            recyclerView.adapter = admobAdSwitcher!!.adapter
            recyclerView.addOnScrollListener(
                AdHighlightTracker(
                    firebaseConfiguration.isPaletteCtaEnabled(),
                    crashlytics
                )
            )
            recyclerView.addOnChildAttachStateChangeListener(AdViewDetachChangeListener())
        }
    }

    private fun setupEmptyView() {
        emptyView = requireView().findViewById(R.id.wallEmptyView)
        // With suggestions enabled, following every suggested user triggers onRefresh so the new
        // follows can fill the wall.
        if (isUserSuggestionEnabled) {
            emptyView!!.setUserSuggestionEnabled(true)
            emptyView!!.setFollowAllListener(object : RVEmptyView.FollowAllListener {
                override fun onFollowAllSuggestedUsers() {
                    onRefresh()
                }
            })
        }
        // The observer is created on every applyResponse call; the previous one is unregistered
        // first, so only the last one stays registered until onDestroyView.
        wallEmptyObserver?.let { wallAdapter.unregisterAdapterDataObserver(it) }
        wallEmptyObserver = RVEmptyObserver(recyclerView, emptyView!!, swipeToRefreshLayout)
        wallAdapter.registerAdapterDataObserver(wallEmptyObserver!!)
    }

    override fun onResume() {
        super.onResume()

        // When the empty view is showing follow suggestions, the wall is not re-fetched on resume,
        // so the suggestions stay visible; otherwise an empty adapter always triggers a refresh.
        val emptyViewVisible = isUserSuggestionEnabled && emptyView?.visibility == View.VISIBLE
        if (wallAdapter.isEmpty && !emptyViewVisible) {
            refreshFeed()
        }

        // Page views are tracked here only when the fragment is already marked visible;
        // setUserVisibleHint tracks the case where it becomes visible later.
        if (userVisibleHint) {
            firebaseStatisticManager.trackPageView(
                requireActivity(),
                WallFragment::class.java.simpleName
            )
        }

        requestNativeAds()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The activity check skips tracking when the hint changes before the fragment is attached,
        // since requireActivity would throw then.
        if (isVisibleToUser && lifecycleActivity != null) {
            firebaseStatisticManager.trackPageView(
                requireActivity(),
                WallFragment::class.java.simpleName
            )
            PageTracker.getInstance().onFragmentVisibilityChanged(this)
        }
        // Called for both true and false hints, not only when becoming visible.
        trackCardsInitial()
    }

    private fun trackCardsInitial() {
        cardsTracker.trackCardsInitialIfVisibleToUser()
    }

    private fun requestNativeAds() {
        // adsRequested makes this run once per fragment instance: the first onResume that meets
        // the ad conditions loads ads, later resumes fall to the ads-free check.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            // If applyNativeAds did not create the switcher because the ad unit id was empty,
            // the switcher is null and this call is skipped.
            admobAdSwitcher?.loadAds(pageName)
            adsRequested = true
        } else if (adsFreeModeHelper.isAdsFreeModeActive) {
            admobAdSwitcher?.adapter?.clearAds()
        }
    }

    public override fun showPolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(true)
    }

    public override fun hidePolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(false)
    }

    private fun setPrivacyUpdatedCardShown(shown: Boolean) {
        // Looked up through the nullable view, so calls from the presenter after the view is
        // destroyed do nothing.
        view?.findViewById<View>(R.id.privacyUpdateCard)?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    private fun setupPrivacyUpdateDescription(privacyUpdateCardDescriptionTextView: AppCompatTextView) {
        val descriptionText = getString(R.string.about_privacy_policy_notice_text)
        val onClickListener: Link.OnClickListener = OnPrivacyLinksClickListener()
        val termsOfServiceLinkText = getString(R.string.about_privacy_policy_notice_terms_link)
        val privacyPolicyLinkText = getString(R.string.about_privacy_policy_notice_privacy_link)
        // The template takes two arguments in order: the terms link text first, then the privacy
        // link text.
        privacyUpdateCardDescriptionTextView.text = String.format(descriptionText, termsOfServiceLinkText, privacyPolicyLinkText)
        val termsOfServiceLink = LinkBuilderHelper.getInstance().getLink(requireContext(), termsOfServiceLinkText)
        val privacyPolicyLink = LinkBuilderHelper.getInstance().getLink(requireContext(), privacyPolicyLinkText)
        LinkBuilderHelper.getInstance().applyLinks(privacyUpdateCardDescriptionTextView, onClickListener, termsOfServiceLink, privacyPolicyLink)
    }

    override fun onRefresh() {
        // The leaders widget is refreshed in place only if its view holder is currently bound; an
        // off-screen widget is rebuilt by the new response instead.
        if (isLeadersWidgetAvailable) {
            when (val viewHolder: RecyclerView.ViewHolder? = findViewHolderByType(LEADERS_TYPE)) {
                is LeadersWallViewHolder -> viewHolder.refreshLeaders()
            }
        }
        // The request cache is cleared before refreshFeed, so the fetch it starts does not reuse
        // cached wall data.
        FetchWallRequest.invalidateCache()
        refreshFeed()
    }

    private fun findViewHolderByType(type: String): RecyclerView.ViewHolder? {
        val position = wallAdapter.findPositionByType(type)
        // A result of 0 is a valid position, since the leaders widget can be inserted at index 0
        // ahead of the likes-toggle widget. Only the negative "missing" value means not found.
        return if (position >= 0) {
            // RecyclerView returns null here when the item at that position is not laid out, so
            // callers must handle null even for a found position.
            recyclerView.findViewHolderForAdapterPosition(position)
        } else null
    }

    private fun refreshFeed() {
        // Blocks paging while the first page reloads; applyResponse sets it back from hasMore.
        canLoadMore = false
        // Starts from the top with no timestamp and offset 0, unlike onCloseToEnd, which passes
        // the adapter's last timestamp and offset count.
        presenter.fetchWall(null, 0, false, false)
        if (adsRequested && appConfiguration.shouldShowNativeAds()) {
            admobAdSwitcher?.refreshAds(pageName)
        }

        // The host activity is asked to refresh its banner only when it implements
        // BannerContainer.
        when (val activity: Activity? = lifecycleActivity) {
            is BannerContainer -> activity.onBannerRefresh()
        }
    }

    /**
     * Index of the first feed card below the top widgets. With the leaders widget at experiment
     * position 0, applyResponse leaves leaders at 0 and the likes toggle at 1, so feed cards start
     * at 2; for any other position the likes toggle is at 0 and feed cards start at 1.
     */
    private val firstDecoratedPosition: Int
        get() = if (appConfiguration.isLeadersWidgetEnabled)
            if (firebaseConfiguration.leadersWidgetExperimentPosition == 0) 2 else 1
        else 1

    fun scrollToTop() {
        // Can be called before onViewCreated has created the recycler; the check returns early
        // instead of throwing on the lateinit property.
        if (!::recyclerView.isInitialized) {
            return
        }
        // If the first visible item is far down, for example at position 35, the list jumps
        // straight to the top; at 20 or less, for example 10, it scrolls smoothly.
        if (recyclerView.childCount > 0 && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > CLOSE_SCROLL_VIEW_HOLDER_TO_JUMP_ANIMATION) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    @Subscribe
    fun onEvent(likesToggleEvent: LikesToogleEvent) {
        // Waits 500 ms before refreshing; the coroutine is cancelled by cancelCoroutines if the
        // view is destroyed first.
        launch {
            delay((500))
            onRefresh()
        }
    }

    /**
     * Re-checks the GDPR manager rather than forcing the card visible, so the card shows only if
     * an update is still needed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowGDPRView) {
        setGdprPrivacyUpdatedCardVisible(gdprManager.needUpdatePrivacyForNonEuUser())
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
     * Returns the last visible adapter position, or RecyclerView.NO_POSITION when nothing is laid
     * out.
     */
    override fun getCurrentListScrollPosition(): Int = linearLayoutManager.findLastVisibleItemPosition()

    /**
     * Visible only when this fragment and its parent both carry a visible hint; with no parent
     * fragment it is always false.
     */
    override fun isVisibleToUser(): Boolean =
        isAdded && userVisibleHint && parentFragment != null && requireParentFragment().userVisibleHint

    override fun onCloseToEnd(itemsCount: Int) {
        // canLoadMore is cleared before the request so repeated close-to-end callbacks while the
        // page loads do not fetch the same page again.
        if (canLoadMore && !wallAdapter.isEmpty) {
            canLoadMore = false
            presenter.fetchWall(wallAdapter.lastItemTimeStamp, wallAdapter.offsetItemCount, true, needDelayBeforeShowNextPage())
        }
    }

    /**
     * Always true, so every paged fetch asks the presenter for a delay before showing the next
     * page.
     */
    private fun needDelayBeforeShowNextPage() = true

    override fun showLoading() {
        super.setRefreshing(true)
    }

    override fun hideLoading() {
        super.setRefreshing(false)
    }

    /**
     * List updates, empty-view setup and the widget inserts all require the fragment to be added;
     * only the decorator position is updated regardless.
     */
    override fun applyResponse(wallItems: List<WallItem>, hasMore: Boolean) {
        if (isAdded) {
            canLoadMore = hasMore
            wallAdapter.setItems(wallItems)
            // Visibility is reported through a posted runnable so it runs after the recycler has
            // laid out the new items.
            reportPostVisibility()
            setupEmptyView()
        }
        updateFirstDecoratedPosition(firstDecoratedPosition)


        // The likes toggle goes in first at index 0; the leaders widget inserted next at its
        // experiment position is counted against the list that already holds the toggle.
        if (isAdded && !wallItems.isEmpty()) {
            val userInFeed = WallQuestion()
            // Widgets use id -1 and a fresh empty WallQuestion as a placeholder payload, and are
            // told apart by their type string.
            val likesToggleWidget = WallDataItem(-1, LIKES_TOGGLE_TYPE, userInFeed)
            addItemToPosition(WallItem(null, false, likesToggleWidget), 0)
        }

        if (isLeadersWidgetAvailable && isAdded && !wallItems.isEmpty()) {
            val userInFeed = WallQuestion()
            val leadersWidget = WallDataItem(-1, LEADERS_TYPE, userInFeed)
            addItemToPosition(WallItem(null, false, leadersWidget), firebaseConfiguration.leadersWidgetExperimentPosition)
        }
    }

    private fun updateFirstDecoratedPosition(firstDecoratedPosition: Int) {
        itemDecorator.setFirstDecoratedPosition(firstDecoratedPosition)
    }

    /**
     * Nothing is inserted into an empty adapter. The position is clamped to the item count, so a
     * requested position of 5 on a 3-item list inserts at 3, the end.
     */
    private fun addItemToPosition(wallItem: WallItem, position: Int) {
        if (!wallAdapter.isEmpty) {
            val realPosition = Math.min(position, wallAdapter.itemCount)
            wallAdapter.addItem(wallItem, realPosition)
            if (wallItem.wallDataItem.isLeaders()) {
                leadersWidgetPosition = realPosition
            }
        }
    }

    override fun appendResponse(wallItems: List<WallItem>, hasMore: Boolean) {
        if (isAdded) {
            canLoadMore = hasMore
            // Appends after the existing items without re-inserting the widgets or touching the
            // empty-view observer.
            wallAdapter.appendItems(wallItems)
        }
    }

    override fun showError(@StringRes errorResource: Int) {
        Toast.makeText(activity, errorResource, Toast.LENGTH_SHORT).show()
    }

    private fun reportPostVisibility() {
        // Reports visibility starting from the top of the list, with both arguments 0.
        recyclerView.post { recyclerView.reportChildVisibility(0, 0) }
    }

    override fun getAdsId(): String {
        return nativeAdUnitIdProvider.getAdUnitId(NativeAdPlacement.WALL)
    }

    override fun getActivityForAds(): Activity? {
        return lifecycleActivity
    }

    override fun getPageName(): String {
        return ANALYTICS_WALL_PAGE
    }

    override fun delayTask(runnable: Runnable, delayMillis: Long) {
        // Silently drops the task when the view or its handler is gone, so delayed work never runs
        // after the view is destroyed.
        view?.handler?.postDelayed(runnable, delayMillis)
    }

    override fun onDestroyView() {
        // The presenter is destroyed first so it cannot call back into views that the following
        // steps tear down.
        presenter.destroy()

        // Only child coroutines are cancelled; the scope's own job stays alive, so events arriving
        // after the view is recreated can still launch refreshes.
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

        // The switcher is removed from the ads-free helper before being destroyed, so the helper
        // no longer holds a destroyed switcher.
        admobAdSwitcher?.let {
                adsFreeModeHelper.remove(it)
                it.onDestroy()
        }

        wallEmptyObserver?.let {
            wallAdapter.unregisterAdapterDataObserver(it)
        }
        wallEmptyObserver = null

        super.onDestroyView()
    }

    private fun cancelCoroutines() {
        coroutineContext.cancelChildren()
    }

    /**
     * Each handler looks up the card by id, changes the model in place only when the new value
     * differs, then notifies the adapter; publish and private-chat events re-fetch the whole wall
     * instead.
     */
    private inner class WallWallItemReceiver : SimpleWallItemReceiver() {

        override fun onSecretAnswerUnlocked(questionId: String, updatedAnswer: Answer) {
            val wallItem = wallAdapter.getItemById(questionId)
            // Cards whose payload is not a WallQuestion, or ids not in the adapter, are ignored.
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                if ((wallItem.wallDataItem.data as WallQuestion).answer != updatedAnswer) {
                    (wallItem.wallDataItem.data as WallQuestion).answer = updatedAnswer
                    // The change duration is raised for this one notification so the unlocked
                    // answer animates. It is set back to 0 once the animations finish, so other
                    // updates made through notifyItemById do not animate.
                    recyclerView.itemAnimator?.changeDuration = REFRESH_ANIM_DURATION_MLS
                    wallAdapter.notifyItemById(questionId)
                    recyclerView.postOnAnimation {
                        recyclerView.itemAnimator?.isRunning {
                            recyclerView.itemAnimator?.changeDuration = 0
                        }
                    }
                }
            }
        }

        override fun onAnswerRewardsChanged(questionId: String, rewardCoins: Int) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val answer = (wallItem.wallDataItem.data as WallQuestion).answer
                if (answer.rewardCoins != rewardCoins) {
                    answer.rewardCoins = rewardCoins
                    // The rewarded flag follows the coin count: 0 coins clears it, any positive
                    // count such as 10 sets it.
                    answer.isRewardedByMe = rewardCoins > 0
                    wallAdapter.notifyItemById(questionId)
                }
            }
        }

        override fun onAnswerChanged(questionId: String, likeCount: Int, liked: Boolean) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val answer = (wallItem.wallDataItem.data as WallQuestion).answer
                if (answer.likeCount != likeCount || answer.liked != liked) {
                    answer.likeCount = likeCount
                    answer.liked = liked
                    // Unlike the other answer updates, this one redraws the whole list rather than
                    // a single item.
                    wallAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onAnswerPublished(questionId: String) {
            onRefresh()
        }

        override fun onAnswerRemoved(questionId: String) {
            val wallItem = wallAdapter.getItemById(questionId)
            // When the removed id is the id of the thread the card belongs to, every item of that
            // thread is removed; otherwise only the single card with that id is.
            if (wallItem != null && wallItem.wallDataItem.wallCardItem.isInThread(null)
                    && wallItem.wallDataItem.wallCardItem.answerThread!!.threadId == questionId) {
                wallAdapter.removeThreadItems(questionId)
            } else {
                wallAdapter.removeItemById(questionId)
            }
        }

        override fun onPollChanged(pollId: Long, pollOptions: List<PollOption>) {
            // Poll ids are Long but the adapter is keyed by string ids, so the id is converted
            // before lookup.
            val wallItem = wallAdapter.getItemById(pollId.toString())
            if (wallItem != null && wallItem.wallDataItem.data is PhotoPoll) {
                val poll = (wallItem.wallDataItem.data as PhotoPoll)
                poll.updateOptions(pollOptions)
                wallAdapter.notifyDataSetChanged()
            }
        }

        override fun onPollPublished(pollId: Long) {
            onRefresh()
        }

        override fun onPollRemoved(pollId: Long) {
            wallAdapter.removeItemById(pollId.toString())
        }

        override fun onThreadRemoved(threadId: String) {
            wallAdapter.removeItemByThreadId(threadId)
        }

        override fun onPrivateChatRemoved(chatId: String) {
            onRefresh()
        }

        override fun onPrivateChatChanged(chatId: String) {
            onRefresh()
        }
    }

    /**
     * Matches the clicked text against the two link strings used in setupPrivacyUpdateDescription;
     * any other text is ignored.
     */
    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            when (clickedText) {
                getString(R.string.about_privacy_policy_notice_terms_link) -> UrlPreviewActivity.openUrlInLanguage(
                    context!!, R.string.preferenceTermsRedirectUrl,
                    localStorage.userLanguage
                )
                getString(R.string.about_privacy_policy_notice_privacy_link) -> UrlPreviewActivity.openUrlInLanguage(
                    context!!, R.string.preferencePrivacyRedirectUrl,
                    localStorage.userLanguage
                )
            }
        }
    }

    private inner class FollowingBroadcastReceiver : SimpleFollowingBroadcastReceiver() {
        override fun onFriendsAdded() {
            // Waits one second after friends are added before refreshing the wall; the coroutine
            // is cancelled with the view.
            launch {
                delay((1000))
                onRefresh()
            }
        }
    }

    companion object {
        /**
         * Type strings used by findPositionByType and the widget inserts in applyResponse to find
         * or create the two top widgets.
         */
        private const val LIKES_TOGGLE_TYPE = "likes_toggle"
        private const val LEADERS_TYPE = "leaders"
        private const val ANALYTICS_WALL_PAGE = "Wall Tab"
        /**
         * Change-animation duration in milliseconds used only when a secret answer is unlocked.
         */
        private const val REFRESH_ANIM_DURATION_MLS = 500L
        /**
         * Adapter position above which scrollToTop jumps instead of scrolling smoothly.
         */
        private const val CLOSE_SCROLL_VIEW_HOLDER_TO_JUMP_ANIMATION = 20
    }
}
