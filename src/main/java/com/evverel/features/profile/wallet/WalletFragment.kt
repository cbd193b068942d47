/*
 * Shows the user's wallet and a friends or country leaderboard in one paged RecyclerView on the
 * profile screen. Each time the view is created, a WalletPresenter is built with a remote
 * repository, a list builder and leaderboard state. The presenter calls back through
 * WalletContract.View to toggle loading, show errors, and replace or append adapter items. Each
 * user emission from the user LiveData passes the new wallet to the presenter and redraws the
 * adapter's wallet section. Tab clicks, rating links and the public scroll methods all go through
 * one tab listener, so the presenter, page info and tracked page name change together.
 */
package com.evverel.features.profile.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.core.view.EmptyStateHolder
import com.evverel.databinding.FragmentProfileWalletBinding
import com.evverel.extensions.setVisible
import com.evverel.features.profile.BaseProfileFragment
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.profile.wallet.adapter.WalletAdapter
import com.evverel.features.profile.wallet.adapter.viewholders.CoinsViewHolder
import com.evverel.features.profile.wallet.adapter.viewholders.LeaderboardTabsItemViewHolder
import com.evverel.features.profile.wallet.builder.WalletListBuilderImpl
import com.evverel.features.profile.wallet.data.LeaderboardTab
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.filter.RankLeaderboardItemFilter
import com.evverel.features.profile.wallet.repository.LocalLeaderboardCache
import com.evverel.features.profile.wallet.repository.RemoteLeadersboardRepository
import com.evverel.features.profile.wallet.state.LeaderboardStateImpl
import com.evverel.features.profile.wallet.state.request.LeaderboardRequestStateImpl
import com.evverel.features.profile.wallet.state.tab.LeaderboardTabStateImpl
import com.evverel.features.profile.wallet.statistics.WalletPageInfo
import com.evverel.features.profile.wallet.statistics.WalletPageInfoImpl
import com.evverel.features.purchases.PaymentManager
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import org.koin.android.ext.android.getKoin

class WalletFragment : BaseProfileFragment(), WalletContract.View, Observer<User> {

    private val userManager : UserManager by lazy {
        getKoin().get()
    }

    private val paymentManager by lazy {
        getKoin().get<PaymentManager>()
    }

    private val actionTrackerBI by lazy {
        getKoin().get<ActionTrackerBI>()
    }

    private val moodsManager by lazy {
        getKoin().get<MoodsManager>()
    }

    private val firebaseConfiguration by lazy {
        getKoin().get<FirebaseConfiguration>()
    }

    /**
     * Both flags are read once, when the fragment is constructed, and are reused for the list
     * builder and leaderboard state of every presenter.
     */
    private val isFriendsLeaderboardEnable = AppConfiguration.instance().isFriendsLeaderboardEnabled
    private val isCountryLeaderboardEnable = AppConfiguration.instance().isCountryLeaderboardEnabled
    /**
     * Being lazy, this keeps the wallet of the user at first access. Later wallets from onChanged
     * go to the presenter but do not replace this value.
     */
    private val wallet by lazy { userManager.user.wallet }
    /**
     * This lives as long as the fragment, not the view, so a recreated presenter gets the same tab
     * choice, including one made in onCreate.
     */
    private val leaderboardTabState = LeaderboardTabStateImpl()

    private val pageInfo: WalletPageInfo by lazy {
        WalletPageInfoImpl(wallet,
                "Own Profile: Wallet Friends",
                "Own Profile: Wallet Country"
        )
    }

    /**
     * Starts true, so the first user emission also triggers a presenter refresh.
     */
    private var shouldUpdateUser = true

    private lateinit var presenter: WalletContract.Presenter

    private lateinit var walletRecyclerView: RecyclerView
    private lateinit var walletProgressBar: ProgressBar

    private lateinit var walletAdapter: WalletAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private var _viewBinding: FragmentProfileWalletBinding? = null
    /**
     * Throws a NullPointerException outside the span between onCreateView and onDestroyView.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Used both by the adapter's tab row and by switchTab. The presenter changes tab first, then
     * pageInfo, and trackPageName runs last.
     */
    private val leaderboardTabListener = object : LeaderboardTabsItemViewHolder.OnLeaderboardTabClickListener {
        override fun onLeaderboardFriendsClick() {
            presenter.onFriendsTabClick()
            pageInfo.onFriendsPageSelect()
            trackPageName()
        }

        override fun onLeaderboardCountryClick() {
            presenter.onCountryTabClick()
            pageInfo.onCountryPageSelect()
            trackPageName()
        }
    }

    private val ratingNavigationListener = object : CoinsViewHolder.RatingNavigationListener {
        // The leader position is shifted by two rows and aligned to the top. For example, position
        // 3 scrolls to adapter row 5.
        override fun scrollToLeader(position: Int, leaderboardTab: LeaderboardTab) {
            switchTab(leaderboardTab)
            scrollToPosition(position + 2)
        }
    }

    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {
        private val VISIBLE_THRESHOLD = 5

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // For example, with 40 items and the last visible at 35, 40 <= 35 + 5 holds and
            // loadMore runs. This check repeats on every scroll callback near the end, so loadMore
            // can be called many times in a row.
            if (layoutManager.itemCount <= layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
                presenter.loadMore()
            }
        }
    }

    override fun isDataLoadedFromApi(): Boolean = true

    override fun getEmptyType(): EmptyStateHolder.EmptyType {
        return EmptyStateHolder.EmptyType.NONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Decided once per fragment instance, before any view or presenter exists.
        if (shouldActivateCountryTab()) {
            leaderboardTabState.activateCountryTab()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _viewBinding = FragmentProfileWalletBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Built for each view, as onDestroyView releases the view from the presenter.
        presenter = WalletPresenter(
                this,
                RemoteLeadersboardRepository(
                        RankLeaderboardItemFilter(),
                        LocalLeaderboardCache(),
                        LeaderboardRequestStateImpl(),
                        LeaderboardRequestStateImpl()
                ),
                WalletListBuilderImpl(isFriendsLeaderboardEnable, isCountryLeaderboardEnable),
                leaderboardTabState,
                LeaderboardStateImpl(wallet.friendsTopAvailable, wallet.countryTopAvailable, isFriendsLeaderboardEnable, isCountryLeaderboardEnable),
                wallet)

        // The scroll methods need this lateinit manager. Calling scrollToWallet or
        // scrollToLeaderboard before onViewCreated throws UninitializedPropertyAccessException.
        layoutManager = LinearLayoutManager(context)
        walletRecyclerView.layoutManager = layoutManager

        val localStorage = localStorageLazy.value

        walletAdapter = WalletAdapter(
                leaderboardTabListener,
                ratingNavigationListener,
                moodsManager,
                userManager,
                paymentManager,
                actionTrackerBI,
                localStorage
        )
        walletRecyclerView.adapter = walletAdapter
        walletRecyclerView.addOnScrollListener(recyclerScrollListener)

        // The adapter must be assigned before observing, because LiveData can deliver the current
        // user at once and onChanged uses walletAdapter. The observer is bound to the view's
        // lifecycle, not the activity's.
        activity?.let { userManager.userLiveData.observe(viewLifecycleOwner, this) }

        // Runs last, after views, adapter and observer are ready, because the presenter's
        // callbacks use them.
        presenter.init()
    }

    private fun initViews() {
        walletRecyclerView = viewBinding.walletRecyclerView
        walletProgressBar = viewBinding.walletProgressBar
    }

    /**
     * Progress bar and list are shown one at a time; hideLoading reverses this.
     */
    override fun showLoading() {
        walletProgressBar.setVisible(true)
        walletRecyclerView.setVisible(false)
    }

    override fun hideLoading() {
        walletProgressBar.setVisible(false)
        walletRecyclerView.setVisible(true)
    }

    override fun showError(error: APIError?) {
        // A null error shows nothing. The cast requires the host to be an EvveRelActivity.
        error?.let {
            (activity as EvveRelActivity).showToast(it.errorMessageResource)
        }
    }

    /**
     * Replaces the whole data set, while addWalletItems appends a loaded page.
     */
    override fun showWalletList(list: List<WalletListData>) {
        walletAdapter.changeDataSet(list)
    }

    override fun addWalletItems(list: List<WalletListData>) {
        walletAdapter.addItems(list)
    }

    override fun getPageName(): String = pageInfo.getPageName()

    fun scrollToWallet() {
        scrollToPosition(0)
    }


    /**
     * Changes tab first, then scrolls to the leaderboard row, so the presenter and tracking see
     * the tab change even when only a scroll is wanted.
     */
    fun scrollToLeaderboard(isCountryTab: Boolean) {
        switchTab(
                if (isCountryTab) LeaderboardTab.COUNTRY
                else LeaderboardTab.FRIENDS)
        scrollToPosition(leaderBoardPosition)
    }

    /**
     * Read on each call: row 2 when the market is enabled, otherwise row 1.
     */
    private val leaderBoardPosition: Int
        get() = if (AppConfiguration.instance().isMarketEnabled) 2 else 1

    private fun switchTab(leaderboardTab: LeaderboardTab) {
        // Any other tab value changes nothing, though callers still scroll.
        when (leaderboardTab) {
            LeaderboardTab.FRIENDS -> leaderboardTabListener.onLeaderboardFriendsClick()
            LeaderboardTab.COUNTRY -> leaderboardTabListener.onLeaderboardCountryClick()
            else -> {
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * && binds tighter than ||. So the country tab is chosen when the friends leaderboard is
     * disabled, or when both the app configuration and the Firebase configuration ask for it. For
     * example, friends enabled with only one of the two flags set keeps the friends tab.
     */
    private fun shouldActivateCountryTab(): Boolean {
        return !AppConfiguration.instance().isFriendsLeaderboardEnabled ||
                AppConfiguration.instance().shouldSelectCountryLeaderboardTab &&
                firebaseConfiguration.shouldSelectCountryLeaderboardTab()
    }

    override fun scrollToTop() {
        // Do Nothing
    }

    /**
     * Only raises the flag; the refresh itself waits for the next user emission in onChanged.
     */
    override fun onPullToRefresh() {
        shouldUpdateUser = true
    }

    /**
     * Each emission updates the wallet. The flag makes the refresh happen once per
     * pull-to-refresh, and once on the first emission to this fragment instance; view recreation
     * does not reset it.
     */
    override fun onChanged(user: User) {
        presenter.updateWallet(user.wallet)
        walletAdapter.updateWalletSection()

        if (shouldUpdateUser) {
            presenter.onRefresh()
            shouldUpdateUser = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter drops the view before the binding is cleared. The lateinit view fields
        // still point at the old views until the next onViewCreated.
        presenter.destroyView()
        _viewBinding = null
    }

}
