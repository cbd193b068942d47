/*
 * Shows the combined inbox list of questions and answers inside a parent fragment that supplies
 * the unread counters and decides when new items may be animated. A presenter loads data into
 * applyInboxItems and appendInboxItems, which fill an InboxAllAdapter held in a RecyclerView with
 * a swipe menu, infinite scroll and native ads. When the parent allows it, up to five new items
 * are held back and inserted one per second at the top, counting the new-item badge upward as they
 * land. A header prompting the user to enable push notifications is prepended when configuration,
 * an elapsed delay and the current notification settings call for it. While that header is
 * present, insert positions and the adapter's new count shift by one. Unread question and answer
 * marks are sent when the fragment pauses or becomes hidden.
 */
package com.evverel.features.communication.inbox.ui.fragment

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenBlockReportAction
import com.evverel.core.stats.bi.trackers.BaseBIEventTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.view.EmptyStateHolder
import com.evverel.features.communication.inbox.model.InboxCommonItem
import com.evverel.features.communication.inbox.repo.RemoteInboxRepository
import com.evverel.features.communication.inbox.ui.adapter.InboxAllAdapter
import com.evverel.features.communication.inbox.ui.adapter.QuestionAdapterActions
import com.evverel.features.communication.inbox.ui.presenter.InboxAllContract
import com.evverel.features.communication.inbox.ui.presenter.InboxAllPresenter
import com.evverel.features.communication.inbox.ui.swipetoaction.SwipeMenuManager
import com.evverel.features.communication.inbox.ui.util.ICounterHolder
import com.evverel.features.communication.inbox.ui.viewholder.EnableNotificationsViewHolder
import com.evverel.features.communication.inbox.ui.viewholder.QuestionViewHolder
import com.evverel.features.reporting.BlockReportActivity
import com.evverel.model.domain.inbox.EnableNotifications
import com.evverel.model.domain.inbox.Question
import com.evverel.model.domain.settings.NotificationsSettings
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.notifications.mark.AnswerReadMark
import com.evverel.network.request.notifications.mark.QuestionReadMark
import com.evverel.notification.tab.TabBarNotificationManager
import com.evverel.notification.tab.TabUpdatesManager
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.inject

class InboxAllFragment : CoreQuestionInboxListFragment(),
    InboxAllContract.View,
    QuestionViewHolder.InboxQuestionHandler,
    InboxAllAdapter.OnFirstItemInsertListener,
    EnableNotificationsViewHolder.PushNotificationsStateHandler {

    /**
     * Created in setupRecycler; updateCounters and isDataLoadedFromApi check isInitialized because
     * they can be called before the view exists.
     */
    private lateinit var adapter: InboxAllAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recycler: RecyclerView

    private lateinit var presenter: InboxAllContract.Presenter
    private lateinit var counterHolderOwner: ICounterHolder

    private val appConfiguration: AppConfiguration by lazy { AppConfiguration.instance() }
    private lateinit var swipeMenuManager: SwipeMenuManager
    private lateinit var itemAnimationListener: NewItemAnimation
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    /**
     * True from the first animateByIndex call until every held item has been inserted;
     * setUserVisibleHint uses it to decide whether to restart or freeze the animation.
     */
    private var isAnimationRunning: Boolean = false
    private val tabBarNotificationManager: TabBarNotificationManager by inject()

    /**
     * New items withheld from the adapter, kept in display order, waiting to be inserted one by
     * one by animateByIndex.
     */
    private var itemsForAnimation: MutableList<InboxCommonItem> = mutableListOf()

    /**
     * Whether the EnableNotifications item is currently at position 0 of the adapter; it is saved
     * in the state bundle so it survives recreation.
     */
    private var isHeaderShown: Boolean = false
    /**
     * Stays null until the presenter delivers the settings; while it is null, the shoutout push
     * counts as disabled.
     */
    private var notificationSettings: NotificationsSettings? = null
    /**
     * Set when the user taps the enable button; the next onResume reads it to log whether
     * notifications were turned on, then clears it.
     */
    private var areNotificationsSettingsOpened: Boolean = false

    private val biTracker: BaseBIEventTracker by inject()

    @Suppress("MagicNumber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the parent fragment is missing or doesn't implement the interface,
        // so this fragment can live only inside such a parent.
        counterHolderOwner = parentFragment as ICounterHolder
        itemAnimationListener = parentFragment as NewItemAnimation

        if (savedInstanceState != null) {
            isHeaderShown = savedInstanceState.getBoolean(KEY_STATE_HEADER_SHOWN, false)
            areNotificationsSettingsOpened = savedInstanceState.getBoolean(KEY_STATE_SETTINGS_OPENED, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_all_inbox, container, false)

    override fun getAdapter(): QuestionAdapterActions = adapter

    /**
     * The showLoader flag is not used; before initPresenter has run the call does nothing.
     */
    override fun reloadData(showLoader: Boolean) {
        if (::presenter.isInitialized) {
            presenter.init()
        }
    }

    /**
     * Two checks give four statuses: system on and app pushes on gives Enabled, system on and app
     * off gives Disabled shoutout, system off and app on gives Disabled in system settings, and
     * both off gives Disabled. The status is sent to both trackers.
     */
    private fun trackPushNotificationStatus(settings: NotificationsSettings) {
        var status = if (arePushNotificationsInSystemEnabled()) TRACK_STATUS_ENABLED else TRACK_STATUS_DISABLED_IN_SYSTEM_SETTINGS
        if (!settings.isAllPushNotificationsEnabled()) status = if (status == TRACK_STATUS_ENABLED) TRACK_STATUS_DISABLED_SHOUTOUT else TRACK_STATUS_DISABLED
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSH_NOTIFICATION_STATUS, status)
        biTracker.trackPushNotificationsStatus(status)
    }

    private fun getNewQuestionsCount(): Long = counterHolderOwner.getCounterHolder().allQuestionsCount

    /**
     * Adds question and answer counts, then subtracts answer chat messages when read/unread for
     * answers is enabled. For example, 3 questions, 4 answers and 2 chat messages give 5.
     */
    private fun getAllNewCount() =
            getNewQuestionsCount() + counterHolderOwner.getCounterHolder().answersCount -
                    if (AppConfiguration.instance().isReadUnreadForAnswersEnabled) counterHolderOwner.getCounterHolder().answerChatMessages else 0

    override fun getEmptyType(): EmptyStateHolder.EmptyType = EmptyStateHolder.EmptyType.FIND_FRIENDS

    override fun initializeViewsAndComponents(view: View) {
        super.initializeViewsAndComponents(view)
        setupLayout(view)
        initPresenter()
    }

    private fun setupLayout(view: View) {
        initSwipeLayout(view, this)
        setupRecycler(view)
    }

    /**
     * The initial new count includes the header correction so the adapter's highlight range also
     * covers the header row. The data observer is registered here and unregistered in
     * onDestroyView.
     */
    private fun setupRecycler(view: View) {
        adapter = InboxAllAdapter(localStorage, this, this, crashlyticsHelper, this)
        adapter.setNewQuestionsCount(getNewQuestionsCount() + getHeaderCorrection())
        layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler = view.findViewById(R.id.inboxAllRecycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = layoutManager
        adapter.registerAdapterDataObserver(cardsTracker.dataChangeStateObserver)
        recycler.adapter = adapter
        recycler.addOnScrollListener(cardsTracker.scrollListener)
        recycler.addOnScrollListener(scrollListener)
        initSlideMenu()
    }

    /**
     * Asks for the next page while scrolling down once fewer than 7 positions remain past the last
     * visible one. For example, 50 items with item 44 visible leaves 6, so loading starts. This
     * runs on every scroll event inside that range.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            loadMoreItemsIfNeeded(recyclerView, dy)
        }

        private fun loadMoreItemsIfNeeded(recyclerView: RecyclerView, dy: Int) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

            if (dy > 0 && adapter.itemCount - lastVisibleItem < 7) {
                presenter.loadMoreItems()
            }
        }
    }

    /**
     * Only the delete and options views react to swipes, and the avatar, text and media views keep
     * their own touches. Pull-to-refresh is turned off while a row is being swiped and turned back
     * on afterwards.
     */
    private fun initSlideMenu() {
        swipeMenuManager = SwipeMenuManager(getActivity(), recycler, crashlyticsHelper)
        swipeMenuManager.setSwipeOptionViews(R.id.moreMenuDelete, R.id.moreMenuOptions)
                .setSwipeable(R.id.questionItemContainer, R.id.moreMenu, null)
                .setIndependentViews(R.id.ivUserAvatar, R.id.tvQuestion, R.id.mediaPreview)

        swipeMenuManager.setOnSwipeActionListener(object : SwipeMenuManager.OnSwipeActionListener {
            override fun onSwipeStarted() {
                swipeToRefreshLayout.isEnabled = false
            }

            override fun onSwipeFinished() {
                swipeToRefreshLayout.isEnabled = true
            }
        })
    }

    /**
     * Runs after setupRecycler in initializeViewsAndComponents, so the adapter always exists once
     * the presenter does.
     */
    private fun initPresenter() {
        presenter = InboxAllPresenter(this, RemoteInboxRepository())
    }

    override fun getCurrentListScrollPosition() =
        layoutManager.findLastVisibleItemPosition()

    /**
     * Checks the adapter and not the presenter: both are set in the same setup pass, with the
     * adapter first.
     */
    override fun isDataLoadedFromApi(): Boolean = if (!this::adapter.isInitialized) {
        false
    } else {
        presenter.hasDataFromApi()
    }

    @Suppress("MagicNumber")
    override fun applyInboxItems(items: List<InboxCommonItem>) {
        // Results may arrive after the fragment is detached, and then they are dropped.
        if (!isAdded) return

        val newCount = getAllNewCount().toInt()
        // Animation is used only if the parent allows it, the new count is 1 to 5 and the list has
        // that many items. With a count of 3 and 10 items, the first 3 are held back and the other
        // 7 go to the adapter, plus the header if one is due.
        if (itemAnimationListener.canAnimateNewItems() && newCount in 1..5 && newCount <= items.size) {
            itemAnimationListener.setReadyForAnimationStatus(false)
            // The badge drops to 0 here and then climbs back up as each held item is inserted.
            updateNewItemsCounter(0)

            itemsForAnimation.clear()
            itemsForAnimation.addAll(items.subList(0, newCount))

            val itemsForList = items.subList(newCount, items.size)
            adapter.setItems(addHeaderToListIfNeed(itemsForList))
            // If the page is hidden, the held items wait until setUserVisibleHint starts the
            // animation.
            if (isVisibleToUser()) animateByIndex(0)
        } else {
            itemsForAnimation.clear()
            adapter.setItems(addHeaderToListIfNeed(items))
        }
        requestNativeAds()
        notifyAdAdapter()
    }

    @Suppress("MagicNumber")
    private fun addHeaderToListIfNeed(listItems: List<InboxCommonItem>): List<InboxCommonItem> {
        if (!isHeaderShouldBeShown()) {
            isHeaderShown = false
            return listItems
        }
        val newList = mutableListOf<InboxCommonItem>()
        newList.add(EnableNotifications(!arePushNotificationsInSystemEnabled()))
        newList.addAll(listItems)
        isHeaderShown = true
        return newList
    }

    @Suppress("MagicNumber")
    private fun getHeaderCorrection(): Int {
        return if (isHeaderShouldBeShown()) 1 else 0
    }

    private fun isShoutoutPushEnabled(): Boolean {
        // Missing settings count as shoutout push being disabled, which lets the header show
        // before the settings have loaded.
        return notificationSettings?.newShoutoutPush ?: false
    }

    /**
     * Needs the config flag, an elapsed delay, and either shoutout push off or system
     * notifications off.
     */
    private fun isHeaderShouldBeShown(): Boolean {
        val shouldBeShown = AppConfiguration.instance().isPushesOptInPromptEnabled
        return (!isShoutoutPushEnabled() || !arePushNotificationsInSystemEnabled()) && shouldBeShown && timeToShowEnableNotificationsItem()
    }

    @Suppress("MagicNumber")
    private fun timeToShowEnableNotificationsItem(): Boolean =
        System.currentTimeMillis() - localStorage.getPushesOptInPromptLastShowTime() >
                AppConfiguration.instance().getPushesOptInPromptDelayMinutes() * 60 * 1000

    @Suppress("MagicNumber")
    private fun arePushNotificationsInSystemEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNM = getActivity()?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (!mNM.areNotificationsEnabled()) return false
            for (channel in mNM.notificationChannels) {
                if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
                    return false
                }
            }
            return true
        } else return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    @Suppress("MagicNumber")
    private fun updateNewItemsCounter(counter: Long) {
        itemAnimationListener.setNewItemCounter(counter)
        adapter.setNewQuestionsCount(counter + getHeaderCorrection())
    }

    @Suppress("MagicNumber")
    private fun animateByIndex(index: Int) {
        isAnimationRunning = true
        recycler.postDelayed({
            if (index >= itemsForAnimation.size) {
                isAnimationRunning = false
                itemsForAnimation.clear()
            } else {
                if (isVisibleToUser()) updateNewItemsCounter(index.toLong() + 1)
                // Inserted from the last held item up, so the first one ends on top.
                addItemAtTop(itemsForAnimation[itemsForAnimation.size - 1 - index])
                animateByIndex(index + 1)
            }
        }, 1000)
    }

    private fun addItemAtTop(item: InboxCommonItem) {
        // Inserts below the header when a header is due, so the prompt stays first.
        adapter.insertItemAtPosition(item, getHeaderCorrection())
    }

    /**
     * Appended pages get no header and no animation.
     */
    override fun appendInboxItems(items: List<InboxCommonItem>) {
        if (!isAdded) return
        adapter.appendItems(items)
        notifyAdAdapter()
    }

    @Suppress("MagicNumber")
    override fun onNotificationSettingsReceived(settings: NotificationsSettings) {
        notificationSettings = settings
        localStorage.setPushNotificationsStatusTrackingTime()
        trackPushNotificationStatus(settings)
        if (isHeaderShouldBeShown() && !isHeaderShown) {
            if (!adapter.isEmpty()) {
                isHeaderShown = true
                addItemAtTop(EnableNotifications(!arePushNotificationsInSystemEnabled()))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A page view is counted only when both this fragment and its parent are marked visible.
        if (isAdded && parentFragment != null && requireParentFragment().userVisibleHint && userVisibleHint) {
            firebaseStatisticManager.trackPageView(requireActivity(), javaClass.simpleName)
        }

        if (timeToShowEnableNotificationsItem()) {
            presenter.loadNotificationSettings()
        }

        // A change in whether the header is due, for example after the user returns from system
        // settings, reloads the whole list so it is added or removed.
        if (isHeaderShouldBeShown() != isHeaderShown) {
            refreshList(true)
        }

        if (areNotificationsSettingsOpened) {
            if (arePushNotificationsInSystemEnabled()) {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSHES_OPT_IN_PROMPT, TRACK_STATUS_ENABLED)
            }

            areNotificationsSettingsOpened = false
        }
    }

    /**
     * Leaving the screen marks the shown notifications as read.
     */
    override fun onPause() {
        super.onPause()
        markCurrentNotificationsRead()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putBoolean(KEY_STATE_HEADER_SHOWN, isHeaderShown)
            putBoolean(KEY_STATE_SETTINGS_OPENED, areNotificationsSettingsOpened)
        }
    }

    @Deprecated("setUserVisibleHint() is deprecated")
    @Suppress("MagicNumber")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded
                && parentFragment != null
                && requireParentFragment().userVisibleHint && isVisibleToUser) {
            firebaseStatisticManager.trackPageView(requireActivity(), javaClass.simpleName)
            PageTracker.getInstance().onFragmentVisibilityChanged(this)
        }

        if (isVisibleToUser && isResumed) {
            if (itemsForAnimation.isNotEmpty() && !isAnimationRunning) {
                animateByIndex(0)
            }
        }

        if (!isVisibleToUser) {
            if (itemsForAnimation.isNotEmpty() && isAnimationRunning) {
                updateNewItemsCounter(itemsForAnimation.size.toLong())
            }

            markCurrentNotificationsRead()
        }
    }

    /**
     * Telling the parent it is ready again allows the next batch of new items to animate.
     * Questions and answers are marked separately, each only if it has unread items.
     */
    override fun markCurrentNotificationsRead() {
        if (hasUnreadNotifications() && isAdded) {
            itemAnimationListener.setReadyForAnimationStatus(true)
            if (hasUnreadQuestions()) tabBarNotificationManager.markNotificationsRead(QuestionReadMark())
            if (hasUnreadAnswers()) tabBarNotificationManager.markNotificationsRead(AnswerReadMark())
        }
    }

    /**
     * Can be called by the parent before the view is built, hence the guard.
     */
    override fun updateCounters() {
        if (this::adapter.isInitialized) {
            adapter.setNewQuestionsCount(getNewQuestionsCount() + getHeaderCorrection())
        }
    }

    override fun updateList() {
        this.reloadData(true)
    }

    override fun hasUnreadNotifications() = hasUnreadQuestions() || hasUnreadAnswers()

    private fun hasUnreadQuestions() = TabUpdatesManager.hasUnreadQuestionNotifications()

    /**
     * Answers count as unread when the notification count for the answer filter is above zero.
     */
    private fun hasUnreadAnswers() = TabUpdatesManager.getUnreadNotificationsCount(AnswerFilter()) > 0

    override fun reportInboxQuestion(question: Question, type: BlockReportActivity.BlockReportType) {
        // activity!! throws if the fragment is detached when the report is chosen.
        OpenBlockReportAction(type, question.qid).execute(activity!!)
    }

    /**
     * Saving the show time restarts the opt-in delay, so the prompt stays away until the
     * configured minutes pass again.
     */
    override fun deleteEnableNotificationsBySwipe() {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSHES_OPT_IN_PROMPT, TRACK_STATUS_DELETE)
        localStorage.setPushesOptInPromptLastShowTime()
        removeTopItem()
    }

    private fun removeTopItem() {
        adapter.removeItemAtPosition(0)
    }

    @Suppress("MagicNumber")
    override fun onEnableNotificationsClick() {
        areNotificationsSettingsOpened = true
        updateNotificationSettings()
        removeTopItem()
    }

    private fun updateNotificationSettings() {
        // Acts only when settings are loaded and shoutout push is off. It turns shoutout push on
        // locally and saves it through the presenter.
        if (notificationSettings != null && !notificationSettings!!.newShoutoutPush) {
            notificationSettings!!.newShoutoutPush = true
            presenter.saveNotificationsSettings(notificationSettings!!)
            if (!areNotificationsSettingsOpened) removeTopItem()
            StatisticsManager.instance().addInstantEvent(StatisticEventType.PUSHES_OPT_IN_PROMPT, TRACK_ACTION_SHOUTOUT_ENABLED)
        }
    }

    override fun showLoading() {
        swipeToRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeToRefreshLayout.isRefreshing = false
    }

    override fun getListAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return adapter
    }

    override fun getRecyclerView(): RecyclerView {
        return recycler
    }

    override fun getFragmentName(): String {
        return javaClass.simpleName
    }

    override fun showError(messageId: Int) {
        showToastMessage(messageId, 1)
    }

    /**
     * Releases the presenter and unregisters the observer added in setupRecycler before the view
     * goes away.
     */
    override fun onDestroyView() {
        presenter.destroy()
        adapter.unregisterAdapterDataObserver(cardsTracker.dataChangeStateObserver)
        super.onDestroyView()
    }

    /**
     * Scrolls to position 0 so that an item inserted at the top is in view.
     */
    override fun onFirstItemInsert() {
        recycler.scrollToPosition(0)
    }

    override fun getAdUnitId(): String = appConfiguration.nativeAdUnitInboxAll

    override fun getActivityForAds(): Activity? = activity

    override fun shouldShowNativeAds(): Boolean = appConfiguration.shouldShowNativeAdsInInboxAll()

    override fun getPageName() = "Inbox: All"

    override fun getPlacement() = "inbox_all"

    /**
     * Implemented by the parent fragment. It decides whether new items may animate, is told when a
     * batch is taken (false) and when notifications are marked read (true), and shows the new-item
     * counter.
     */
    interface NewItemAnimation {
        fun setReadyForAnimationStatus(isReady: Boolean)

        fun canAnimateNewItems(): Boolean

        fun setNewItemCounter(counter: Long)
    }

    companion object {

        /**
         * Keys for the state bundle, read in onCreate and written in onSaveInstanceState.
         */
        private const val KEY_STATE_HEADER_SHOWN = "headerShown"

        private const val KEY_STATE_SETTINGS_OPENED = "settingsOpened"

        /**
         * Values logged to StatisticsManager and the BI tracker for the opt-in prompt and push
         * status events.
         */
        private const val TRACK_ACTION_SHOUTOUT_ENABLED = "Elabled shoutout"

        private const val TRACK_STATUS_ENABLED = "Enabled"

        private const val TRACK_STATUS_DISABLED_SHOUTOUT = "Disabled shoutout"

        private const val TRACK_STATUS_DISABLED_IN_SYSTEM_SETTINGS = "Disabled in system settings"

        private const val TRACK_STATUS_DISABLED = "Disabled"

        private const val TRACK_STATUS_DELETE = "Delete"

        /**
         * 24 hours: 3,600,000 ms per hour times 24 gives 86,400,000 ms.
         */
        private const val TRACKING_INTERVAL_MILLISECONDS: Int = 3_600_000 * 24
    }
}
