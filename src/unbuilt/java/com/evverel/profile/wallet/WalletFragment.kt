/*
 * Shows the user's wallet together with friends and country leaderboards in one RecyclerView, with
 * a WalletPresenter driving a WalletAdapter through the WalletContract.View callbacks. onCreate
 * may preselect the country tab in the fragment-wide tab state. onViewCreated then builds the
 * presenter and adapter, subscribes to user LiveData and calls presenter.init(). Each user change
 * pushes the new wallet to the presenter and refreshes the adapter's wallet section; the first
 * change after creation or a pull-to-refresh also calls presenter.onRefresh. Tab clicks and scroll
 * requests go through one tab listener, and scrolling near the list end asks the presenter to load
 * more.
 */
package com.evverel.profile.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.activity.EvveRelActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.view.EmptyStateHolder
import com.evverel.databinding.FragmentProfileWalletBinding
import com.evverel.extensions.setVisible
import com.evverel.model.domain.user.User
import com.evverel.model.domain.user.Wallet
import com.evverel.network.error.APIError
import com.evverel.payment.PaymentManager
import com.evverel.profile.BaseProfileFragment
import com.evverel.profile.mood.MoodsManager
import com.evverel.profile.wallet.adapter.WalletAdapter
import com.evverel.profile.wallet.adapter.viewholders.CoinsViewHolder
import com.evverel.profile.wallet.adapter.viewholders.LeaderboardTabsItemViewHolder
import com.evverel.profile.wallet.builder.WalletListBuilderImpl
import com.evverel.profile.wallet.data.LeaderboardTab
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.filter.RankLeaderboardItemFilter
import com.evverel.profile.wallet.repository.LocalLeaderboardCache
import com.evverel.profile.wallet.repository.RemoteLeadersboardRepository
import com.evverel.profile.wallet.state.LeaderboardStateImpl
import com.evverel.profile.wallet.state.request.LeaderboardRequestStateImpl
import com.evverel.profile.wallet.state.tab.LeaderboardTabStateImpl
import com.evverel.profile.wallet.statistics.WalletPageInfo
import com.evverel.profile.wallet.statistics.WalletPageInfoImpl
import com.evverel.user.UserManager
import org.koin.android.ext.android.getKoin

class WalletFragment : BaseProfileFragment(), WalletContract.View, Observer<User> {

    /**
     * Holds a value only between onCreateView and onDestroyView, so the fragment does not keep its
     * views after they are destroyed.
     */
    private var _viewBinding: FragmentProfileWalletBinding? = null

    /**
     * Throws if read outside that window, for example after onDestroyView has nulled the backing
     * field.
     */
    private val viewBinding: FragmentProfileWalletBinding
        get() = _viewBinding!!

    /**
     * Each dependency is resolved from Koin on first use, not when the fragment is constructed.
     */
    private val userManager: UserManager by lazy { getKoin().get<UserManager>() }
    private val paymentManager: PaymentManager by lazy { getKoin().get<PaymentManager>() }
    private val actionTrackerBI: ActionTrackerBI by lazy { getKoin().get<ActionTrackerBI>() }
    private val moodsManager: MoodsManager by lazy { getKoin().get<MoodsManager>() }
    private val firebaseConfiguration: FirebaseConfiguration by lazy { getKoin().get<FirebaseConfiguration>() }

    private lateinit var walletRecyclerView: RecyclerView
    private lateinit var walletProgressBar: ProgressBar
    private lateinit var walletAdapter: WalletAdapter
    private lateinit var presenter: WalletContract.Presenter

    /**
     * Read once from the current user on first access. Wallets that arrive later through onChanged
     * go to the presenter, but this field, pageInfo and the LeaderboardStateImpl built in
     * onViewCreated keep the first value.
     */
    private val wallet: Wallet by lazy { userManager.user.wallet }
    /**
     * Created with the fragment, not the view, so the tab choice made in onCreate or by a click
     * carries over to the presenter built for a recreated view.
     */
    private val leaderboardTabState: LeaderboardTabStateImpl =
        LeaderboardTabStateImpl()

    /**
     * Supplies the page name for the friends or country tab, whichever pageInfo last marked as
     * selected.
     */
    private val pageInfo: WalletPageInfo by lazy {
        WalletPageInfoImpl(
            wallet,
            "Own Profile: Wallet Friends",
            "Own Profile: Wallet Country"
        )
    }

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Starts true so the first user emission also refreshes the presenter. onPullToRefresh sets it
     * again, and onChanged clears it once it has refreshed.
     */
    private var shouldUpdateUser: Boolean = true

    /**
     * Both flags are read once, when the fragment object is constructed.
     */
    private val isFriendsLeaderboardEnable =
        AppConfiguration.instance().isFriendsLeaderboardEnabled()
    private val isCountryLeaderboardEnable =
        AppConfiguration.instance().isCountryLeaderboardEnabled()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab must be set here, before onViewCreated passes leaderboardTabState to the
        // presenter.
        if (shouldActivateCountryTab()) {
            leaderboardTabState.activateCountryTab()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
            WalletListBuilderImpl(
                isFriendsLeaderboardEnable,
                isCountryLeaderboardEnable
            ),
            leaderboardTabState,
            LeaderboardStateImpl(
                wallet.friendsTopAvailable,
                wallet.countryTopAvailable,
                isFriendsLeaderboardEnable,
                isCountryLeaderboardEnable
            ),
            wallet
        )

        layoutManager = LinearLayoutManager(context)
        walletRecyclerView.layoutManager = layoutManager
        walletAdapter = WalletAdapter(
            leaderboardTabListener,
            ratingNavigationListener,
            moodsManager,
            userManager,
            paymentManager,
            actionTrackerBI,
            localStorageLazy.value
        )
        walletRecyclerView.adapter = walletAdapter
        walletRecyclerView.addOnScrollListener(recyclerScrollListener)
        // Observes with the view lifecycle as owner, so the observer is removed when this view is
        // destroyed.
        lifecycleActivity?.also { userManager.userLiveData.observe(viewLifecycleOwner, this) }
        presenter.init()
    }

    private fun initViews() {
        walletRecyclerView = viewBinding.walletRecyclerView
        walletProgressBar = viewBinding.walletProgressBar
    }

    /**
     * The progress bar and the list are shown as alternatives, never both at once.
     */
    override fun showLoading() {
        walletProgressBar.setVisible(true)
        walletRecyclerView.setVisible(false)
    }

    override fun hideLoading() {
        walletProgressBar.setVisible(false)
        walletRecyclerView.setVisible(true)
    }

    /**
     * Shows the error as a toast. The cast assumes the host activity is an EvveRelActivity.
     */
    override fun showError(error: APIError) {
        error.also { (lifecycleActivity as EvveRelActivity).showToast(it.errorMessageResource) }
    }

    override fun showWalletList(list: List<WalletListData>) {
        walletAdapter.changeDataSet(list)
    }

    override fun addWalletItems(list: List<WalletListData>) {
        walletAdapter.addItems(list)
    }

    override fun getPageName(): String = pageInfo.getPageName()

    override fun getEmptyType(): EmptyStateHolder.EmptyType = EmptyStateHolder.EmptyType.NONE

    /**
     * Switches the tab through the same listener a click uses, then scrolls to the index returned
     * by getLeaderBoardPosition.
     */
    fun scrollToLeaderboard(isCountryLeaderboard: Boolean) {
        switchTab(if (isCountryLeaderboard) LeaderboardTab.COUNTRY else LeaderboardTab.FRIENDS)
        scrollToPosition(getLeaderBoardPosition())
    }

    private fun getLeaderBoardPosition(): Int {
        // The target index depends on the market flag: 2 when it is enabled, 1 otherwise.
        return if (AppConfiguration.instance().isMarketEnabled) 2 else 1
    }

    override fun scrollToTop() {
        // not used in Wallet
    }

    private fun switchTab(leaderboardTab: LeaderboardTab) {
        when (leaderboardTab) {
            LeaderboardTab.FRIENDS -> leaderboardTabListener.onLeaderboardFriendsClick()
            LeaderboardTab.COUNTRY -> leaderboardTabListener.onLeaderboardCountryClick()
            else -> { }
        }
    }

    /**
     * Used by the adapter's tab views and by switchTab. Clicks and programmatic switches therefore
     * both update the presenter, then pageInfo, then page-name tracking, in that order.
     */
    private val leaderboardTabListener: LeaderboardTabsItemViewHolder.OnLeaderboardTabClickListener =
        object : LeaderboardTabsItemViewHolder.OnLeaderboardTabClickListener {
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

    /**
     * The country tab is chosen when the friends leaderboard is disabled, or when both the app
     * configuration and the Firebase configuration ask for it. For example, friends enabled, the
     * app flag true and the Firebase flag false leaves the default tab.
     */
    private fun shouldActivateCountryTab() = !AppConfiguration.instance().isFriendsLeaderboardEnabled() ||
        (AppConfiguration.instance().shouldSelectCountryLeaderboardTab() && firebaseConfiguration.shouldSelectCountryLeaderboardTab())

    private val ratingNavigationListener: CoinsViewHolder.RatingNavigationListener =
        object : CoinsViewHolder.RatingNavigationListener {
            override fun scrollToLeader(position: Int, leaderboardTab: LeaderboardTab) {
                switchTab(leaderboardTab)
                // For example, a leader at position 3 is scrolled to adapter index 5.
                scrollToPosition(position + 2) // offset recyclerView item
            }
        }

    private fun scrollToPosition(position: Int) {
        // An offset of 0 places the target item at the top of the list.
        layoutManager.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Always reports true, whatever the presenter has loaded.
     */
    override fun isDataLoadedFromApi(): Boolean = true

    override fun onPullToRefresh() {
        shouldUpdateUser = true
    }

    override fun onChanged(t: User?) {
        // A null user throws here. The wallet is handed to the presenter on every emission, not
        // only on a refresh.
        presenter.updateWallet(t!!.wallet)
        walletAdapter.updateWalletSection()
        if (shouldUpdateUser) {
            presenter.onRefresh(t.wallet)
            shouldUpdateUser = false
        }
    }

    private val recyclerScrollListener = object : RecyclerView.OnScrollListener() {

        // The number of items from the end at which loading more starts.
        private val VISIBLE_THRESHOLD = 5

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // For example, with 20 items and the last visible at index 15, 20 <= 15 + 5 is true,
            // so loadMore is called. It is called again on every further scroll event while the
            // condition holds.
            if (layoutManager.itemCount <= (layoutManager.findLastVisibleItemPosition()
                        + VISIBLE_THRESHOLD)
            ) {
                presenter.loadMore()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter drops its view before the binding is cleared. A new presenter is built in
        // the next onViewCreated.
        presenter.destroyView()
        _viewBinding = null
    }
}
