/*
 * Shows a scrolling wall of cards in a RecyclerView and connects it to a WallPresenter, which
 * loads pages and reports back through the WallView callbacks applyResponse, appendResponse,
 * showLoading and hideLoading. Subclasses supply the repository and may switch on a paging delay,
 * user suggestions and a new-posts button driven by a NewPostWallPresenter. onViewCreated runs in
 * a fixed order: layout and adapter first, then the broadcast receiver and presenter, then
 * presenter.init, then the optional native-ad wrapper that replaces the recycler's adapter. Paging
 * is gated by the canLoadMore flag, which each response sets and each page request clears.
 * Broadcast events edit cards in place or trigger a full refetch, and onDestroyView releases the
 * presenter, receiver, ads and empty-view observer, while coroutines live until onDestroy.
 */
package com.evverel.wall

import com.evverel.features.wall.WallAdapter
import com.evverel.features.wall.WallItem
import com.evverel.features.wall.WallPresenter
import com.evverel.features.wall.WallRepository
import com.evverel.features.wall.WallView
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.R
import com.evverel.advertisements.BannerContainer
import com.evverel.advertisements.NativeAdUnitIdProvider
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.advertisements.natives.AdHighlightTracker
import com.evverel.advertisements.natives.AdViewDetachChangeListener
import com.evverel.advertisements.natives.NativeAdAdapterConfiguration
import com.evverel.features.answer.receiver.SimpleWallItemReceiver
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver
import com.evverel.configuration.rlt.AdType
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.core.adapter.CardItemDecorator
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.core.adapter.NewPostOnScrollListener
import com.evverel.core.adapter.RVEmptyObserver
import com.evverel.core.fragment.CoreFragment
import com.evverel.advertisements.natives.NativeAdContainer
import com.evverel.core.stats.CardsTracker
import com.evverel.core.stats.TrackCardsInfo
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.core.view.RVEmptyView
import com.evverel.core.view.videorecyclerview.VideoRecyclerView
import com.evverel.features.gdpr.GDPRManager
import com.evverel.model.domain.answer.Answer
import com.evverel.model.domain.photopolls.PhotoPoll
import com.evverel.model.domain.photopolls.PollOption
import com.evverel.model.domain.wall.WallQuestion
import com.evverel.network.request.dialog.ScreenName
import com.evverel.features.preview.UrlPreviewActivity
import com.evverel.core.user.UserManager
import com.evverel.util.links.LinkBuilderHelper
import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.wall.newposts.NewPostOnWallRepository
import com.evverel.wall.newposts.NewPostWallPresenter
import com.evverel.wall.newposts.NewPostsContract.NewPostsView
import com.evverel.wall.newposts.NewPostsPresenter
import com.klinker.android.link_builder.Link
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.android.ext.android.inject
import kotlin.math.min

/**
 * The fragment is also its own coroutine scope through MainScope delegation, so coroutines
 * launched on it run on the main dispatcher until onDestroy cancels the scope.
 */
abstract class BaseWallFragment: CoreFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    DeprecatedPaginatedAdapter.OnCloseToEndCallBack,
    WallView,
    TrackCardsInfo,
    NativeAdContainer, CoroutineScope by MainScope() {

    /**
     * Called once per view, in initializeComponents; the returned repository goes to a new
     * WallPresenter each time the view is created.
     */
    abstract fun getWallRepository(): WallRepository

    override fun getScreenName(): ScreenName = ScreenName.WALL

    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    private val crashlytics: CrashlyticsHelper by inject()
    private val gdprManager: GDPRManager by inject()
    private val adsFreeModeHelper: AdsFreeModeHelper by inject()
    protected val localStorage: LocalStorage by inject()
    /**
     * Resolved on first use; itemsFromFirstPage, getInsertIndex and the layout-manager hook read
     * its widget flags through this field, while getNewPostsButtonAnchorPosition calls
     * AppConfiguration.instance() directly.
     */
    protected val appConfiguration: AppConfiguration by lazy { AppConfiguration.instance() }
    /**
     * Read once, in setupRecycler, and handed to the adapter's setCloseToEndOffset; overriding it
     * changes the value but not when it is read.
     */
    protected open fun getCloseToEndOffset(): Int {
        return DeprecatedPaginatedAdapter.DEFAULT_OFFSET
    }

    protected open val isUserSuggestionEnabled: Boolean
        get() = false
    protected open val isNewPostManagerEnabled: Boolean
        get() = false
    /**
     * Passed as the last argument of fetchWall only for later pages from onCloseToEnd; refreshFeed
     * always passes false.
     */
    protected open fun needDelayBeforeShowNextPage(): Boolean {
        return false
    }
    /**
     * Created in setupRecycler; because it is lateinit, any read before onViewCreated throws.
     */
    internal lateinit var wallAdapter: WallAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Built on first use, by setUserVisibleHint or setupRecycler, whichever comes first, with this
     * fragment as its TrackCardsInfo source.
     */
    private val cardsTracker: CardsTracker by lazy { CardsTracker(this, localStorage) }
    private lateinit var recyclerView: VideoRecyclerView
    private lateinit var presenter: WallPresenter
    /**
     * Stays null unless isNewPostManagerEnabled, so each use goes through a safe call, a null
     * check, or code reachable only when that flag is on.
     */
    private var newPostsPresenter: NewPostWallPresenter? = null
    private var newPostsButton: Button? = null
    private var wallItemReceiver: WallItemBroadcastReceiver? = null
    /**
     * True only after a response reports more pages; onCloseToEnd clears it before fetching, so
     * further close-to-end callbacks do nothing until the next response sets it again.
     */
    private var canLoadMore: Boolean = false
    private var emptyView: RVEmptyView? = null
    private var wallEmptyObserver: RVEmptyObserver? = null
    private val itemDecorator: CardItemDecorator by lazy { CardItemDecorator(context) }
    val userManager: UserManager by inject()
    /**
     * Written by addItemToPosition when a leaders item is inserted; -1 means no such insert has
     * happened.
     */
    private var leadersWidgetPosition: Int = -1
    /**
     * Reset to false in onDestroyView, so each new view may load ads once through
     * requestNativeAds.
     */
    private var adsRequested: Boolean = false
    private var adConfiguration: NativeAdAdapterConfiguration? = null

    val firebaseConfiguration: FirebaseConfiguration by inject()
    protected val nativeAdUnitIdProvider: NativeAdUnitIdProvider by inject()

    /**
     * Skips one position for each of the leaders-widget and coins-icon flags that is on, and ends
     * at 25 or at the item count if that is smaller. Example: both flags on and 40 items passes
     * (2, 25) to getItemsFromRange; 10 items passes (2, 10).
     */
    private val itemsFromFirstPage: List<WallItem>
        get() {
            val firstItemOnPage =
                (if (appConfiguration.isLeadersWidgetEnabled) 1 else 0) + (if (appConfiguration.isCoinsIconOnMainScreenEnabled) 1 else 0)
            val offset = if (wallAdapter.getItemCount() > 25) 25 else wallAdapter.getItemCount()
            return wallAdapter.getItemsFromRange(firstItemOnPage, offset)
        }

    /**
     * Runs from the adapter's last seen position to the item count; savePostToSerializableCache
     * uses it for the second group.
     */
    private val unseenItems: List<WallItem>
        get() {
            val startPosition = wallAdapter.getLastSeenPosition()
            val itemCount = wallAdapter.getItemCount()
            return wallAdapter.getItemsFromRange(startPosition, itemCount)
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    /**
     * presenter.init has to follow initializeComponents, where presenter is assigned, and
     * applyNativeAds has to follow setupLayout, because it wraps the wallAdapter created there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLayout(view)
        initializeComponents()
        presenter.init(userManager.user.acceptedPolicy)
        applyNativeAds()
    }

    /**
     * Forwards to the same decorator instance that setupRecycler adds to the recycler.
     */
    fun updateFirstDecoratedPosition(firstDecoratedPosition: Int) {
        itemDecorator.setFirstDecoratedPosition(firstDecoratedPosition)
    }

    /**
     * Assigns recyclerView and newPostsButton, which initNewPostManager later dereferences with
     * !!, so this has to run before initializeComponents.
     */
    private fun setupLayout(view: View) {
        initSwipeLayout(view, this)
        setupRecycler(view)
        setupPrivacyUpdateCard(view)
        this.setupNewPostsButton(view)
    }

    private fun setupRecycler(view: View) {
        // After every layout pass, when position 0 is the first visible item, a leaders widget or
        // coins icon is on, new posts are enabled and the button exists, the new-posts button is
        // moved down by the summed measured heights of the children up to the anchor position, so
        // it starts below those top cards.
        linearLayoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
                super.onLayoutChildren(recycler, state)
                val firstVisibleItemPosition = findFirstVisibleItemPosition()
                val isLeadersWidgetVisible = appConfiguration.isLeadersWidgetEnabled || appConfiguration.isCoinsIconOnMainScreenEnabled
                if (firstVisibleItemPosition == 0 && isLeadersWidgetVisible && appConfiguration.isNewPostsEnabled && newPostsButton != null) {
                    val lastVisibleItemPosition = findLastVisibleItemPosition()
                    val buttonAnchorPosition = getNewPostsButtonAnchorPosition()
                    // Moves the button only when the adapter holds more items than the visible
                    // span plus the anchor slots. Example: positions 0 to 4 visible and anchor 1
                    // gives 4 - 0 + 1 + 1 = 6, so at least 7 items are needed.
                    if (wallAdapter.getItemCount() > lastVisibleItemPosition - firstVisibleItemPosition + buttonAnchorPosition + 1) {
                        var newPostsButtonAnchorHeight = 0f
                        // With only one of the two flags on the anchor is 0 and just child 0 is
                        // measured; with both flags on it is 1 and children 0 and 1 are added.
                        if (buttonAnchorPosition >= 0) {
                            for (i in 0..buttonAnchorPosition) {
                                newPostsButtonAnchorHeight += getChildAt(i)!!.measuredHeight.toFloat()
                            }
                        }
                        newPostsButton!!.translationY = newPostsButtonAnchorHeight
                    }
                }
            }
        }

        recyclerView = view.findViewById(R.id.timelineRecycler)
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.supportsChangeAnimations = true
        // Zero makes change updates rebind without a cross-fade; WallWallItemReceiver raises this
        // to 500 for a single unlocked-answer update and then sets it back.
        itemAnimator.changeDuration = 0
        wallAdapter = WallAdapter(requireActivity(), localStorage)
        wallAdapter.setOnCloseToEndCallBack(this)
        // Registered on the inner adapter, so the card tracker still sees data changes after
        // applyNativeAds gives the recycler a wrapping adapter.
        wallAdapter.registerAdapterDataObserver(cardsTracker.getDataChangeStateObserver())
        wallAdapter.setCloseToEndOffset(getCloseToEndOffset())
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = itemAnimator
        recyclerView.addItemDecoration(itemDecorator)
        recyclerView.setHasFixedSize(true)
        // The plain adapter is set here; applyNativeAds may replace it with the ad configuration's
        // adapter right afterward.
        recyclerView.adapter = wallAdapter
        recyclerView.addOnScrollListener(cardsTracker.getScrollListener())
        linearLayoutManager.isItemPrefetchEnabled = true
        linearLayoutManager.initialPrefetchItemCount = 6
    }

    private fun setupPrivacyUpdateCard(rootView: View) {
        val description = rootView.findViewById<AppCompatTextView>(R.id.privacyTextView)
        setupPrivacyUpdateDescription(description)
        // The lambda reads presenter only when clicked, so it works even though presenter is
        // assigned later, in initializeComponents.
        rootView.findViewById<View>(R.id.privacyOkButton).setOnClickListener { view -> presenter.agreeOnPrivacyUpdates() }
    }

    /**
     * With the flag off, newPostsButton stays null, so the layout-manager hook skips the button
     * and NewPostsOnWallView is never created.
     */
    private fun setupNewPostsButton(rootView: View) {
        if (isNewPostManagerEnabled) {
            newPostsButton = rootView.findViewById(R.id.newPostsButton)
            val newPostsButtonDrawable = ContextCompat.getDrawable(rootView.context, R.drawable.bg_floating_green_btn)
            newPostsButtonDrawable?.alpha = 243
            newPostsButton!!.background = newPostsButtonDrawable
            newPostsButton!!.setOnClickListener { newPostsPresenter!!.onNewPostsClick() }
        }
    }

    /**
     * The receiver registered here is unregistered and cleared in onDestroyView, so each view
     * registers its own.
     */
    private fun initializeComponents() {
        wallItemReceiver = WallWallItemReceiver()
        wallItemReceiver?.register(requireContext())
        presenter = WallPresenter(this, getWallRepository(), appConfiguration, this)
        if (isNewPostManagerEnabled) {
            initNewPostManager()
        }

    }

    /**
     * Needs setupNewPostsButton to have run with the same flag on, because it dereferences
     * newPostsButton with !!; the scroll listener gets the anchor position as it is at this
     * moment.
     */
    private fun initNewPostManager() {
        recyclerView.addOnScrollListener(NewPostOnScrollListener(newPostsButton!!, getNewPostsButtonAnchorPosition()))
        val view = NewPostsOnWallView()
        val repository = NewPostOnWallRepository(localStorage)
        newPostsPresenter = NewPostWallPresenter(
            view,
            repository,
            localStorage,
            firebaseConfiguration = firebaseConfiguration,
            actionTrackerBI = actionTrackerBI
        )
    }


    /**
     * Lets NewPostWallPresenter show or hide the button and push fresh items onto the wall.
     */
    private inner class NewPostsOnWallView : NewPostsView<WallItem> {
        override fun showNewPostsButton() {
            newPostsButton!!.visibility = View.VISIBLE
        }

        override fun hideNewPostsButton() {
            newPostsButton!!.visibility = View.GONE
        }

        /**
         * A null list counts as empty. On an empty wall the items go through applyResponse as a
         * full first page with no more pages; otherwise they are inserted below the top slots, the
         * list scrolls to the top and the presenter gets the new first timestamp.
         */
        override fun addNewPostsOnFeed(newWallItems: List<WallItem>?) {
            val dataItems = ArrayList(newWallItems.orEmpty())
            if (wallAdapter.isEmpty()) {
                applyResponse(dataItems, false)
            } else {
                val insertIndex = getInsertIndex()
                wallAdapter.insertWallItems(insertIndex, dataItems)
                recyclerView.smoothScrollToPosition(0)
                (newPostsPresenter as NewPostsPresenter<*>).onFirstPostAvailable(wallAdapter.getFirstItemTimeStamp())
                // A batch of exactly 25 items makes the adapter trim itself with
                // leaveOnlyFirstPage 400 ms later; smaller batches keep the older items.
                if (dataItems.size == 25) {
                    recyclerView.postDelayed({ wallAdapter.leaveOnlyFirstPage() }, 400)
                }
            }
        }

        /**
         * The same count that itemsFromFirstPage skips: one per enabled flag, so 0, 1 or 2.
         */
        private fun getInsertIndex(): Int {
            val startIndex = if (appConfiguration.isLeadersWidgetEnabled) 1 else 0
            return startIndex + if (appConfiguration.isCoinsIconOnMainScreenEnabled) 1 else 0
        }
    }

    /**
     * Does nothing when there is no activity for ads or the ad unit id is empty; adConfiguration
     * then stays null and requestNativeAds also returns early. Otherwise the recycler's adapter is
     * swapped for the configuration's adapter, and the configuration stays registered with
     * AdsFreeModeHelper until onDestroyView removes it.
     */
    private fun applyNativeAds() {
        if (getActivityForAds() == null || TextUtils.isEmpty(getAdUnitId())) {
            return;
        }

        adConfiguration = NativeAdAdapterConfiguration(this, wallAdapter, appConfiguration.getNativeAdsPositioningConfig())
        adsFreeModeHelper.add(adConfiguration!!)
        recyclerView.adapter = adConfiguration!!.getAdapter()
        recyclerView.addOnScrollListener(AdHighlightTracker(firebaseConfiguration.isPaletteCtaEnabled, crashlytics))
        recyclerView.addOnChildAttachStateChangeListener(AdViewDetachChangeListener())
    }

    /**
     * Called on every applyResponse; the previous empty observer is unregistered before a new one
     * is registered, and the current one is unregistered in onDestroyView.
     */
    private fun setupEmptyView() {
        emptyView = requireView().findViewById(R.id.wallEmptyView)
        // With suggestions on, following all suggested users triggers onRefresh, which is a fresh
        // first-page fetch.
        if (isUserSuggestionEnabled) {
            emptyView!!.isUserSuggestionEnabled = true
            emptyView!!.setFollowAllListener(object : RVEmptyView.FollowAllListener {
                override fun onFollowAllSuggestedUsers() {
                    onRefresh()
                }
            })
        }
        wallEmptyObserver?.let { wallAdapter.unregisterAdapterDataObserver(it) }
        wallEmptyObserver = RVEmptyObserver(recyclerView, emptyView!!, swipeToRefreshLayout)
        wallAdapter.registerAdapterDataObserver(wallEmptyObserver!!)
    }

    /**
     * An empty wall is refetched unless the user-suggestion empty view is showing; otherwise, with
     * the new-post manager and isNewPostsI2Enabled both on, the presenter's new-posts cache is
     * cleared. Page-view tracking and onOpenFeed run only while the visible hint is set.
     */
    override fun onResume() {
        super.onResume()
        val suggestionsVisible = isUserSuggestionEnabled && requireView().findViewById<LinearLayout>(R.id.wallEmptyView).visibility == View.VISIBLE
        if (wallAdapter.isEmpty && !suggestionsVisible) {
            refreshFeed()
        } else if (isNewPostManagerEnabled && appConfiguration.isNewPostsI2Enabled) {
            presenter.clearNewPostsCache()
        }
        if (userVisibleHint) {
            firebaseStatisticManager.trackPageView(requireActivity(), javaClass.simpleName)
            newPostsPresenter?.onOpenFeed()
        }
    }

    /**
     * Calls onCloseFeed under the same visibility hint that onResume checks before onOpenFeed.
     */
    override fun onPause() {
        if (newPostsPresenter != null && userVisibleHint) {
            newPostsPresenter!!.onCloseFeed()
        }
        super.onPause()
    }

    /**
     * Ads load at most once per view; later refreshes go through refreshAds. Without an
     * adConfiguration from applyNativeAds nothing is done.
     */
    protected fun requestNativeAds() {
        if (adConfiguration == null) return
        // Loads only if ads are not yet requested for this view, native ads are allowed, and
        // native ads are not disabled after registration; if that fails while ads-free mode is
        // active, loaded ads are cleared instead.
        if (!adsRequested && appConfiguration.shouldShowNativeAds() && !appConfiguration.shouldDisableAdForTypeAfterRegistration(AdType.NATIVE)) {
            adConfiguration!!.loadAds(getPageName())
            adsRequested = true
        } else if (adsFreeModeHelper.isAdsFreeModeActive()) {
            adConfiguration!!.clearAds()
        }
    }

    /**
     * Saves a snapshot of the feed into the new-posts cache under the same flags that make
     * onResume clear it.
     */
    override fun onStop() {
        super.onStop()
        if (isNewPostManagerEnabled && appConfiguration.isNewPostsI2Enabled) {
            savePostToSerializableCache()
        }
    }

    /**
     * The first group always saves the first page. The second saves the unseen tail, unless it is
     * shorter than newPostsI2UnseenPostsCount and no more pages exist, then it saves the first
     * page. Example: a threshold of 10 with 4 unseen and canLoadMore false saves the first page;
     * with canLoadMore true it saves the 4 unseen items. With neither group flag, nothing is
     * saved.
     */
    private fun savePostToSerializableCache() {
        if (wallAdapter.isEmpty()) return

        if (firebaseConfiguration.isNewPostsFirstGroup) {
            presenter.saveNewPosts(itemsFromFirstPage, canLoadMore)
        } else if (firebaseConfiguration.isNewPostsSecondGroup) {
            val unseenItems = unseenItems
            if (unseenItems.size < appConfiguration.newPostsI2UnseenPostsCount && !canLoadMore) {
                presenter.saveNewPosts(itemsFromFirstPage, canLoadMore)
            } else {
                presenter.saveNewPosts(unseenItems, canLoadMore)
            }
        }
    }

    /**
     * Coroutines are cancelled in onDestroy rather than here, because the MainScope belongs to
     * this fragment and is not recreated with the view.
     */
    override fun onDestroyView() {
        presenter.destroy()
        emptyView?.destroy()
        wallItemReceiver?.let {
            it.unregister(requireContext())
            wallItemReceiver = null
        }
        if (adConfiguration != null) {
            adsFreeModeHelper.remove(adConfiguration!!)
            adConfiguration!!.destroy()
        }
        adsRequested = false
        if (wallEmptyObserver != null) {
            wallAdapter.unregisterAdapterDataObserver(wallEmptyObserver!!)
            wallEmptyObserver = null
        }
        super.onDestroyView()
    }
    
    /**
     * Cancelling the MainScope stops running coroutines, and any launched on this fragment
     * afterward are cancelled at once, because the scope is never recreated.
     */
    override fun onDestroy() {
        cancelCoroutines()
        super.onDestroy()
    }

    private fun cancelCoroutines() = cancel()

    override fun showPolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(true)
    }

    override fun hidePolicyUpdatedCard() {
        setPrivacyUpdatedCardShown(false)
    }

    /**
     * view?.let ignores calls that arrive while no view exists.
     */
    private fun setPrivacyUpdatedCardShown(shown: Boolean) {
        view?.let {
            val privacyCard = it.findViewById<View>(R.id.privacyUpdateCard)
            privacyCard.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    /**
     * Formats the notice with the two link texts as its arguments, then makes those same texts
     * clickable; OnPrivacyLinksClickListener tells them apart by comparing the clicked text with
     * the same string resources.
     */
    private fun setupPrivacyUpdateDescription(label: AppCompatTextView) {
        val privacyDescription = getString(R.string.about_privacy_policy_notice_text)
        val onPrivacyLinksClickListener = OnPrivacyLinksClickListener()
        val termsClickable = getString(R.string.about_privacy_policy_notice_terms_link)
        val privacyClickable = getString(R.string.about_privacy_policy_notice_privacy_link)
        val text = String.format(privacyDescription, termsClickable, privacyClickable)
        label.text = text
        val linkTerm = LinkBuilderHelper.getInstance().getLink(requireContext(), termsClickable)
        val linkPrivacy = LinkBuilderHelper.getInstance().getLink(requireContext(), privacyClickable)
        LinkBuilderHelper.getInstance().applyLinks(label, onPrivacyLinksClickListener, linkTerm, linkPrivacy)
    }

    /**
     * When the first attached child is more than 20 positions down, the list jumps instead of
     * animating through every card. Example: a first child at 35 jumps, at 12 smooth-scrolls. An
     * empty recycler takes the smooth path.
     */
    fun scrollToTop() {
        val promoteToQuickScroll = recyclerView.childCount > 0 && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 20
        if (promoteToQuickScroll) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * itemsCount is not used. The next page is requested from the last item's timestamp and the
     * adapter's offset count, and the cleared flag keeps repeated callbacks from starting a second
     * request before the response arrives.
     */
    override fun onCloseToEnd(itemsCount: Int) {
        if (canLoadMore && !wallAdapter.isEmpty()) {
            canLoadMore = false
            val lastPageId = wallAdapter.getLastItemTimeStamp()
            val offset = wallAdapter.getOffsetItemCount()
            presenter.fetchWall(lastPageId, offset, true, needDelayBeforeShowNextPage())
        }
    }

    override fun showLoading() {
        setRefreshing(true)
    }

    override fun hideLoading() {
        setRefreshing(false)
    }

    /**
     * Skipped once the fragment is detached. It replaces all items, posts a visibility report,
     * rebuilds the empty-view observer and passes the new first timestamp to the new-posts
     * presenter; setupEmptyView calls requireView, so a view has to exist.
     */
    override fun applyResponse(wallItems: List<WallItem>, hasMore: Boolean) {
        if (isAdded) {
            canLoadMore = hasMore
            wallAdapter.setItems(wallItems)
            reportPostVisibility()
            setupEmptyView()
            passTimeStampToNewPostsManager()
        }
    }

    /**
     * Also returns null when the matching item is not laid out, because
     * findViewHolderForAdapterPosition only finds holders that are currently attached.
     */
    fun findViewHolderByType(type: String): RecyclerView.ViewHolder? {
        val recyclerViewHolder: RecyclerView.ViewHolder? = null
        val itemTypePosition = wallAdapter.findPositionByType(type)
        // A match at position 0 is looked up too; only the negative "missing" value returns null.
        return if (itemTypePosition >= 0) recyclerView.findViewHolderForAdapterPosition(itemTypePosition) else recyclerViewHolder
    }

    /**
     * Ignored on an empty wall. A position past the end is clamped to the item count, so the item
     * is appended. Example: with 8 items, position 12 becomes 8.
     */
    fun addItemToPosition(wallItem: WallItem, position: Int) {
        if (wallAdapter.isEmpty()) {
            return
        }
        val newPosition = min(position, wallAdapter.getItemCount())
        wallAdapter.addItem(wallItem, newPosition)
        if (wallItem.wallDataItem.isLeaders()) {
            leadersWidgetPosition = newPosition
        }
    }

    private fun passTimeStampToNewPostsManager() {
        newPostsPresenter?.onFirstPostAvailable(wallAdapter.getFirstItemTimeStamp())
    }

    /**
     * Unlike applyResponse, it only adds the page and restores the paging flag; the empty view and
     * the new-posts timestamp are left as they are.
     */
    override fun appendResponse(wallItems: List<WallItem>, hasMore: Boolean) {
        if (isAdded) {
            canLoadMore = hasMore
            wallAdapter.appendItems(wallItems)
        }
    }

    override fun showError(errorResource: Int) {
        Toast.makeText(activity, errorResource, Toast.LENGTH_SHORT).show()
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one.
     */
    override fun delayTask(runnable: Runnable, delayMillis: Long) {
        Handler().postDelayed(runnable, delayMillis)
    }

    /**
     * Can run before onViewCreated; it only uses the activity check, a safe call on the new-posts
     * presenter and the lazy cardsTracker, which gets created here if needed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && activity != null) {
            firebaseStatisticManager.trackPageView(requireActivity(), this.javaClass.simpleName)
        }
        newPostsPresenter?.let {
            if (isVisibleToUser) it.onOpenFeed() else it.onCloseFeed()
        }
        trackCardsInitial()
    }

    private fun trackCardsInitial() {
        cardsTracker.trackCardsInitialIfVisibleToUser()
    }

    /**
     * Posted so the report runs on a later main-loop turn, after setItems has had a chance to lay
     * out.
     */
    private fun reportPostVisibility() {
        recyclerView.post {
            recyclerView.reportChildVisibility(0, 0)
        }
    }

    override fun onRefresh() {
        refreshFeed()
    }

    /**
     * Starts a first-page fetch with no timestamp and offset 0, and blocks paging until the
     * response arrives. Ads reload only if they were already requested for this view, and a host
     * activity that is a BannerContainer is told to refresh its banner.
     */
    private fun refreshFeed() {
        canLoadMore = false
        presenter.fetchWall(null, 0, false, false)
        if (adsRequested && appConfiguration.shouldShowNativeAds()) {
            adConfiguration?.loadAds(getPageName())
        }
        if (activity is BannerContainer) {
            (activity as BannerContainer).onBannerRefresh()
        }

    }

    /**
     * Reports the last visible position, not the first.
     */
    override fun getCurrentListScrollPosition(): Int {
        return linearLayoutManager.findLastVisibleItemPosition()
    }

    /**
     * True only when this fragment and its parent fragment both have the visible hint; without a
     * parent fragment it is false.
     */
    override fun isVisibleToUser(): Boolean {
        return isAdded && userVisibleHint && getParentFragment() != null && requireParentFragment().getUserVisibleHint()
    }

    /**
     * Returns an empty string for an empty list.
     */
    protected fun firstItemIdFromWallItems(wallItems: List<WallItem>): String {
        return if (wallItems.isNotEmpty()) wallItems[0].getQuestionItem().getItemId() else ""
    }

    /**
     * Position of the last top slot before the feed: -1 with neither flag, 0 with one of them, 1
     * with both.
     */
    fun getNewPostsButtonAnchorPosition(): Int {
        val position = if (AppConfiguration.instance().isLeadersWidgetEnabled) 0 else -1
        return position + if (AppConfiguration.instance().isCoinsIconOnMainScreenEnabled) 1 else 0
    }

    /**
     * Applies broadcast answer and poll events to cards in place where possible, and refetches the
     * wall for published posts and chat events.
     */
    private inner class WallWallItemReceiver : SimpleWallItemReceiver() {
        /**
         * Only when the stored answer differs: the change animation is raised to 500 ms for this
         * one update and reset to 0 after 500 ms, the default set in setupRecycler.
         */
        override fun onSecretAnswerUnlocked(questionId: String, updatedAnswer: Answer) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                if ((wallItem.wallDataItem.data as WallQuestion).answer != updatedAnswer) {
                    (wallItem.wallDataItem.data as WallQuestion).answer = updatedAnswer
                    val itemAnimator = recyclerView.itemAnimator
                    itemAnimator?.changeDuration = 500
                    wallAdapter.notifyItemById(questionId)
                    val itemAnimator2 = recyclerView.itemAnimator
                    recyclerView.postDelayed({ itemAnimator2?.changeDuration = 0 }, 500)
                }
            }
        }

        /**
         * rewardedByMe follows the count: any positive reward sets it true, zero or less sets it
         * false.
         */
        override fun onAnswerRewardsChanged(questionId: String, rewardCoins: Int) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val answer = (wallItem.wallDataItem.data as WallQuestion).answer
                if (answer.rewardCoins != rewardCoins) {
                    answer.rewardCoins = rewardCoins
                    answer.rewardedByMe = rewardCoins > 0
                    wallAdapter.notifyItemById(questionId)
                }
            }
        }

        /**
         * A like change rebinds the whole list through notifyDataSetChanged, not just this card.
         */
        override fun onAnswerChanged(questionId: String, likeCount: Int, liked: Boolean) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.data is WallQuestion) {
                val answer = (wallItem.wallDataItem.data as WallQuestion).answer
                if (answer.likeCount != likeCount || answer.liked != liked) {
                    answer.likeCount = likeCount
                    answer.liked = liked
                    wallAdapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Tells the new-posts presenter first, then refetches the whole wall.
         */
        override fun onAnswerPublished(questionId: String) {
            newPostsPresenter?.onNewPostsPublished()
            onRefresh()
        }

        /**
         * If the removed id is the id of the thread it belongs to, the whole thread is removed and
         * the single-item removal is skipped; any other answer, in a thread or not, is removed by
         * itself.
         */
        override fun onAnswerRemoved(questionId: String) {
            val wallItem = wallAdapter.getItemById(questionId)
            if (wallItem != null && wallItem.wallDataItem.getWallCardItem().isInThread(null)) {
                val threadId = wallItem.wallDataItem.getWallCardItem().getAnswerThread()!!.threadId
                if (threadId == questionId) {
                    wallAdapter.removeThreadItems(questionId)
                    return
                }
            }
            wallAdapter.removeItemById(questionId)
        }

        /**
         * Poll ids are Long while the adapter looks items up by String, hence toString here and in
         * onPollRemoved.
         */
        override fun onPollChanged(pollId: Long, pollOptions: List<PollOption>) {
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
            wallAdapter.removeItemById(pollId.toString())
        }

        override fun onThreadRemoved(threadId: String) {
            wallAdapter.removeItemByThreadId(threadId)
        }

        /**
         * Refetches the wall; chatId is not used.
         */
        fun onAnswerChatRemoved(chatId: String) {
            onRefresh()
        }

        override fun onAnswerChatChanged() {
            onRefresh()
        }
    }

    /**
     * Both links open a URL for the user language stored in LocalStorage; text that matches
     * neither resource is ignored.
     */
    private inner class OnPrivacyLinksClickListener : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            if (clickedText == getString(R.string.about_privacy_policy_notice_terms_link)) {
                UrlPreviewActivity.openUrlInLanguage(context!!, R.string.preferenceTermsRedirectUrl, localStorage.userLanguage)
            } else if (clickedText == getString(R.string.about_privacy_policy_notice_privacy_link)) {
                UrlPreviewActivity.openUrlInLanguage(context!!, R.string.preferencePrivacyRedirectUrl, localStorage.userLanguage)
            }
        }
    }
}
