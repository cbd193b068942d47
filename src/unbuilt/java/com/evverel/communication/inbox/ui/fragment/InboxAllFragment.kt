/*
 * Shows the combined inbox list in a RecyclerView and animates up to five newly arrived items into
 * the top of that list. Loading runs through InboxAllPresenter, which calls back into
 * applyInboxItems for a fresh list and appendInboxItems for later pages. The scroll listener asks
 * the presenter for more pages, and native ads are requested once data has come from the API. The
 * parent fragment supplies the unread counters and the animation gate through ICounterHolder and
 * NewItemAnimation. When the fragment is paused or hidden, it marks pending question and answer
 * notifications as read, which lets the parent allow the next animation.
 */
package com.evverel.communication.inbox.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.advertisements.NativeAdPlacement
import com.evverel.communication.inbox.model.InboxCommonItem
import com.evverel.communication.inbox.repo.RemoteInboxRepository
import com.evverel.communication.inbox.ui.adapter.InboxAllAdapter
import com.evverel.communication.inbox.ui.adapter.QuestionAdapterActions
import com.evverel.communication.inbox.ui.presenter.InboxAllContract
import com.evverel.communication.inbox.ui.presenter.InboxAllPresenter
import com.evverel.communication.inbox.ui.swipetoaction.SwipeMenuManager
import com.evverel.communication.inbox.ui.util.ICounterHolder
import com.evverel.communication.inbox.ui.viewholder.QuestionViewHolder
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenBlockReportAction
import com.evverel.core.stats.PageTracker
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.view.EmptyStateHolder
import com.evverel.model.domain.inbox.Question
import com.evverel.network.request.inboxfilter.AnswerFilter
import com.evverel.network.request.notifications.mark.AnswerReadMark
import com.evverel.network.request.notifications.mark.QuestionReadMark
import com.evverel.push.TabBarNotificationManager
import com.evverel.push.TabUpdatesManager
import com.evverel.reporting.BlockReportActivity
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.android.ext.android.inject

class InboxAllFragment : CoreQuestionInboxListFragment(), InboxAllContract.View,
    QuestionViewHolder.InboxQuestionHandler {

    /**
     * Holds the new items taken out of a fresh list so they can be inserted one at a time. The
     * item at index 0 is the newest and ends up at the top.
     */
    private val itemsForAnimation: MutableList<InboxCommonItem> = mutableListOf()

    private lateinit var counterHolderOwner: ICounterHolder
    private lateinit var itemAnimationListener: NewItemAnimation
    private lateinit var adapter: InboxAllAdapter
    private lateinit var presenter: InboxAllContract.Presenter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var recycler: RecyclerView
    private lateinit var swipeMenuManager: SwipeMenuManager
    /**
     * Set to true by the first animateByIndex call and back to false only once the delayed step
     * runs past the last withheld item.
     */
    private var isAnimationRunning = false
    private val crashlyticsHelper: CrashlyticsHelper by inject()
    private val firebaseStatisticManager: FirebaseStatisticManager by inject()
    private val tabBarNotificationManager: TabBarNotificationManager by inject()
    override val pageName: String
        get() = "Inbox: All"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be nested in a parent that implements both interfaces, or these casts
        // throw while the fragment is being created.
        counterHolderOwner = parentFragment as ICounterHolder
        itemAnimationListener = parentFragment as NewItemAnimation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_inbox, container, false)
    }

    override fun getAdapter(): QuestionAdapterActions {
        return adapter
    }

    override fun reloadData(ignoreCache: Boolean) {
        // The presenter only exists after initializeViewsAndComponents, so a reload requested
        // before the view is set up does nothing.
        if (this::presenter.isInitialized) {
            presenter.init()
        }
    }

    /**
     * Unread questions plus unread answers, minus answer chat messages when read/unread for
     * answers is enabled. For example, 3 + 4 − 2 gives 5.
     */
    private val newCount: Long
        get() {
            var countNotifications = counterHolderOwner.counterHolder.allQuestionsCount + counterHolderOwner.counterHolder.answersCount.toLong()
            if (AppConfiguration.instance().isReadUnreadForAnswersEnabled) {
                countNotifications -= counterHolderOwner.counterHolder.answerChatMessages.toLong()
            }
            return countNotifications
        }

    override fun getEmptyType(): EmptyStateHolder.EmptyType {
        return EmptyStateHolder.EmptyType.FIND_FRIENDS
    }

    override fun initializeViewsAndComponents(view: View) {
        super.initializeViewsAndComponents(view)

        setupLayout(view)

        initPresenter()
    }

    private fun setupLayout(view: View) {
        initSwipeLayout(view, this)
        setupRecycler(view)
    }

    private fun setupRecycler(view: View) {
        // The adapter is created before initPresenter runs, so presenter callbacks always find it
        // ready. It starts with the current new-item count for its header.
        adapter = InboxAllAdapter(localStorage, this, crashlyticsHelper)
        adapter.registerAdapterDataObserver(cardsTracker.dataChangeStateObserver)
        adapter.setNewCount(newCount)
        layoutManager = LinearLayoutManager(context)

        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler = view.findViewById(R.id.inboxAllRecycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.addOnScrollListener(cardsTracker.scrollListener)
        recycler.addOnScrollListener(scrollListener)
        initSlideMenu()
    }

    private fun initSlideMenu() {
        // While a row is being swiped sideways, pull-to-refresh is turned off so it does not take
        // over the gesture. It is turned back on when the swipe ends.
        swipeMenuManager = SwipeMenuManager(lifecycleActivity, recycler, crashlyticsHelper)
        swipeMenuManager.setSwipeOptionViews(R.id.moreMenuDelete, R.id.moreMenuOptions)
                .setSwipeable(R.id.questionItemContainer, R.id.moreMenu, null)
                .setIndependentViews(R.id.ivUserAvatar, R.id.tvQuestion)
        swipeMenuManager.setOnSwipeActionListener(object : SwipeMenuManager.OnSwipeActionListener {
            override fun onSwipeStarted() {
                swipeToRefreshLayout.isEnabled = false
            }

            override fun onSwipeFinished() {
                swipeToRefreshLayout.isEnabled = true
            }
        })
    }

    private fun initPresenter() {
        presenter = InboxAllPresenter(this, RemoteInboxRepository())
    }

    override fun getCurrentListScrollPosition(): Int {
        // Returns -1 when no row is laid out.
        return layoutManager.findLastVisibleItemPosition()
    }

    override fun isDataLoadedFromApi(): Boolean {
        // The adapter and presenter are both assigned during the same view setup, so checking the
        // adapter also covers the presenter.
        return if (this::adapter.isInitialized) {
            presenter.hasDataFromApi()
        } else false
    }

    /**
     * Example: with 20 items and newCount 3 on an allowed animation, items 0–2 are held back, the
     * adapter shows items 3–19, and the header counter resets to 0. With newCount 0 or 8, nothing
     * is held back. The min with items.size stops subList from running past the end.
     */
    override fun applyInboxItems(items: List<InboxCommonItem>) {
        if (isAdded) {
            val newItemsCount = newCount.toInt().coerceAtMost(items.size)
            val handleAnimation = itemAnimationListener.canAnimateNewItems() && newItemsCount in 1..5
            if (handleAnimation) {
                // This blocks further animations until markCurrentNotificationsRead sets the
                // status back to ready.
                itemAnimationListener.setReadyForAnimationStatus(false)
                updateNewItemsCounter(0)
                itemsForAnimation.clear()
                itemsForAnimation.addAll(items.subList(0, newItemsCount))

                val questions = items.subList(newItemsCount, items.size)
                adapter.setItems(questions)
                if (isVisibleToUser) {
                    animateByIndex(0)
                }
            } else {
                itemsForAnimation.clear()
                adapter.setItems(items)
            }
            requestNativeAds()
        }
    }

    private fun updateNewItemsCounter(newItemsCount: Long) {
        itemAnimationListener.setNewItemCounter(newItemsCount)
        adapter.setNewCount(newItemsCount)
    }

    /**
     * Each step runs after 1000 ms and inserts at the top from the end of the withheld list. For
     * three items, step 0 inserts item 2, then item 1, then item 0, so the original order returns.
     * The header counter only advances while the fragment is visible. The step after the last item
     * clears the list and ends the animation.
     */
    private fun animateByIndex(index: Int) {
        isAnimationRunning = true
        recycler.postDelayed({
            if (index >= itemsForAnimation.size) {
                isAnimationRunning = false
                itemsForAnimation.clear()
            } else {
                if (isVisibleToUser) {
                    updateNewItemsCounter(index + 1.toLong())
                }
                addItemAtTop(itemsForAnimation[itemsForAnimation.size - 1 - index])
                animateByIndex(index + 1)
            }
        }, 1000)
    }

    private fun addItemAtTop(item: InboxCommonItem) {
        adapter.insertItemAtTop(item)
        // Scrolls to the top so each inserted row can be seen.
        recycler.scrollToPosition(0)
    }

    override fun appendInboxItems(items: List<InboxCommonItem>) {
        if (isAdded) {
            adapter.appendItems(items)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ads are only requested once the presenter holds data from the API.
        if (isVisibleToUser && presenter.hasDataFromApi()) {
            requestNativeAds()
        }
        // A page view is only counted when both this fragment and its parent are visible to the
        // user.
        if (isAdded && parentFragment != null && requireParentFragment().userVisibleHint && userVisibleHint) {
            firebaseStatisticManager.trackPageView(requireActivity(), InboxAllFragment::class.java.simpleName)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the unread notifications that were shown here.
        markCurrentNotificationsRead()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isAdded && parentFragment != null && requireParentFragment().userVisibleHint) {
            if (isVisibleToUser) {
                firebaseStatisticManager.trackPageView(requireActivity(), InboxAllFragment::class.java.simpleName)
                PageTracker.getInstance().onFragmentVisibilityChanged(this)
            }
        }
        // When the fragment becomes visible, an animation that was held back because the fragment
        // was hidden is started now.
        if (isVisibleToUser && isResumed) {
            requestNativeAds()
            if (itemsForAnimation.isNotEmpty() && !isAnimationRunning) {
                animateByIndex(0)
            }
        }
        if (!isVisibleToUser) {
            // If the fragment is hidden during an animation, the counter is set to the full number
            // of held-back items. The steps still running skip counter updates while the fragment
            // is hidden.
            if (itemsForAnimation.isNotEmpty() && isAnimationRunning) {
                updateNewItemsCounter(itemsForAnimation.size.toLong())
            }
            markCurrentNotificationsRead()
        }
    }

    override fun markCurrentNotificationsRead() {
        // The fragment is only marked ready for the next animation when something was actually
        // unread. Question and answer notifications are marked read separately, each only if it
        // has unread entries.
        if (hasUnreadNotifications() && isAdded) {
            itemAnimationListener.setReadyForAnimationStatus(true)
            if (hasUnreadQuestions()) {
                tabBarNotificationManager.markNotificationsRead(QuestionReadMark())
            }
            if (hasUnreadAnswers()) {
                tabBarNotificationManager.markNotificationsRead(AnswerReadMark())
            }
        }
    }

    override fun updateCounters() {
        if (this::adapter.isInitialized) {
            // Keeps the adapter's header count in step with the parent's counters. Calls made
            // before the adapter exists are ignored.
            adapter.setNewCount(newCount)
        }
    }

    override fun updateList() {
        reloadData(true)
    }

    override fun hasUnreadNotifications(): Boolean {
        return hasUnreadQuestions() || hasUnreadAnswers()
    }

    private fun hasUnreadQuestions(): Boolean {
        return TabUpdatesManager.hasUnreadQuestionNotifications()
    }

    private fun hasUnreadAnswers(): Boolean {
        // Answers count as unread when the answer-filtered unread count is above zero.
        return TabUpdatesManager.getUnreadNotificationsCount(AnswerFilter()) > 0
    }

    override fun reportInboxQuestion(question: Question, type: BlockReportActivity.BlockReportType) {
        // Opens the block/report screen for this question's id, using the report type passed in.
        OpenBlockReportAction(type, question.qid).execute(activity)
    }

    override fun showLoading() {
        swipeToRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        swipeToRefreshLayout.isRefreshing = false
    }

    override fun showError(@StringRes errorResource: Int) {
        showToastMessage(errorResource, Toast.LENGTH_LONG)
    }

    override fun getListAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler
    }

    override fun getNativeAdPlacement(): NativeAdPlacement? {
        return NativeAdPlacement.INBOX
    }

    override fun getActivityForAds(): Activity? {
        return lifecycleActivity
    }

    // Loads the next page when scrolling down close to the end of the list
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            loadMoreItemsIfNeeded(recyclerView, dy)
        }

        // Only scrolling down triggers paging. For example, with 50 items and the last visible
        // position at 44, the difference is 6, which is below 7, so the next page is requested.
        private fun loadMoreItemsIfNeeded(view: RecyclerView, dy: Int) {
            val layoutManager = view.layoutManager as LinearLayoutManager
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            val isScrollingDown = dy > 0
            if (isScrollingDown) {
                val rawPosition = adapter.itemCount - lastPosition
                if (rawPosition < 7) {
                    presenter.loadMoreItems()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the view goes away, so it stops delivering results to
        // this view.
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Implemented by the parent fragment. It decides whether new items may be animated, shows the
     * running new-item counter, and is marked ready again once notifications are read.
     */
    interface NewItemAnimation {
        fun canAnimateNewItems(): Boolean
        fun setNewItemCounter(counter: Long)
        fun setReadyForAnimationStatus(readyForAnimation: Boolean)
    }
}
