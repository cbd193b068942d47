/*
 * Drives a leaderboard list screen with friends and country tabs: it fetches leaders through the
 * repository, turns them into list items with the builder, and hands them to the view. init shows
 * loading and starts the first fetch. After that, onRefresh can reset the enabled leaderboards
 * from the wallet, clear the repository and fetch again. Each fetch gets a callback that remembers
 * whether it was a page request, so results are either appended or replace the whole list.
 * Callbacks drop results for a tab that is no longer active, and destroyView detaches the view so
 * later results reach nothing.
 */
package com.evverel.profile.wallet

import com.evverel.model.domain.user.Wallet
import com.evverel.network.error.APIError
import com.evverel.profile.wallet.builder.WalletListBuilder
import com.evverel.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.profile.wallet.data.WalletListData
import com.evverel.profile.wallet.repository.LeaderboardRepository
import com.evverel.profile.wallet.state.LeaderboardState
import com.evverel.profile.wallet.state.tab.LeaderboardTabState

class WalletPresenter(
    private var view: WalletContract.View?,
    private val repository: LeaderboardRepository,
    private val leaderboardListBuilder: WalletListBuilder,
    private val tabState: LeaderboardTabState,
    private val leaderboardState: LeaderboardState,
    private var wallet: Wallet
) : WalletContract.Presenter {

    /**
     * Guards onRefresh so that a refresh before the first load does nothing.
     */
    private var isInited: Boolean = false

    override fun init() {
        view?.showLoading()
        loadData()
        // Set only after the first fetch has been issued.
        isInited = true
    }

    override fun loadMore() {
        // Only the active tab loads a page, and only while the repository reports more leaders for
        // it; otherwise the call does nothing.
        if (tabState.isFriendsTabActive && repository.hasMoreLeadersByFriends()) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(isPaginatedRequest = true))
        } else if (tabState.isCountryTabActive && repository.hasMoreLeadersByCountry()) {
            repository.fetchLeadersByCountry(CountryLoadedCallback(isPaginatedRequest = true))
        }
    }

    /**
     * Only stores the wallet and redraws nothing; the new value is used the next time a list is
     * built or on refresh.
     */
    override fun updateWallet(wallet: Wallet) {
        this.wallet = wallet
    }

    override fun onRefresh() {
        if (!isInited) return

        // The enable flags are reset from the current wallet first, because loadData below picks
        // its branch from them.
        leaderboardState.setLeaderboardStateMW(
            wallet.friendsTopAvailable,
            wallet.countryTopAvailable
        )
        repository.clear()
        loadData()
    }

    override fun onFriendsTabClick() {
        tabState.activateFriendsTab()
        // Redraws from friends the repository already holds, with no fetch.
        showFriendsList(false, repository.leadersFriend)
    }

    override fun onCountryTabClick() {
        tabState.activateCountryTab()
        // Builds a full list from the cached country leaders without fetching.
        val walletList = leaderboardListBuilder.buildNewWalletList(
            wallet,
            repository.hasMoreLeadersByCountry(),
            repository.leadersCountry,
            tabState
        )
        view?.showWalletList(walletList)
    }

    /**
     * If the friends tab is not active when results arrive, they are dropped and the loading
     * indicator is left as it is.
     */
    inner class FriendsLoadedCallback(private val isPaginatedRequest: Boolean) :
        LeaderboardRepository.Callback {

        override fun onLeadersLoaded(leaders: List<LeaderboardLeaderDetails>) {
            if (tabState.isFriendsTabActive) {
                view?.hideLoading()
                showFriendsList(isPaginatedRequest, leaders)
            }
        }

        /**
         * Errors reach the view whichever tab is active.
         */
        override fun onLoadingError(e: APIError?) {
            newItemLoadedError(e)
        }
    }

    inner class CountryLoadedCallback(private val isPaginatedRequest: Boolean) :
        LeaderboardRepository.Callback {

        /**
         * hasMore is read from the repository when the page arrives, not when it was requested.
         */
        override fun onLeadersLoaded(leaders: List<LeaderboardLeaderDetails>) {
            if (tabState.isCountryTabActive) {
                view?.hideLoading()
                newItemLoaded(isPaginatedRequest, repository.hasMoreLeadersByCountry(), leaders)
            }
        }

        override fun onLoadingError(e: APIError?) {
            newItemLoadedError(e)
        }
    }

    /**
     * A page request appends only the new items; otherwise the whole list, including the wallet,
     * is rebuilt and replaces what is shown.
     */
    private fun newItemLoaded(
        isPaginated: Boolean,
        hasMore: Boolean,
        leaders: List<LeaderboardLeaderDetails>
    ) {
        if (isPaginated) {
            val walletList = leaderboardListBuilder.addedNewItems(hasMore, leaders, tabState)
            view?.addWalletItems(walletList)
        } else {
            val walletList =
                leaderboardListBuilder.buildNewWalletList(wallet, hasMore, leaders, tabState)
            view?.showWalletList(walletList)
        }
    }

    private fun showFriendsList(
        isPaginated: Boolean,
        leaders: List<LeaderboardLeaderDetails>
    ) {
        // Fewer than three friends (for example 0, 1 or 2) shows the lock list instead of a
        // leaderboard; a paginated page is always appended.
        if (!isPaginated && leaders.size < 3) {
            val walletList = leaderboardListBuilder.buildLockLeadersList(wallet, tabState)
            view?.showWalletList(walletList)
        } else if (isPaginated) {
            val walletList = leaderboardListBuilder.addedNewItems(
                repository.hasMoreLeadersByFriends(),
                leaders, tabState
            )
            view?.addWalletItems(walletList)
        } else {
            val walletList = leaderboardListBuilder.buildNewWalletList(
                wallet, repository.hasMoreLeadersByFriends(), leaders, tabState
            )
            view?.showWalletList(walletList)
        }
    }

    /**
     * With both leaderboards enabled, both fetches start, but only the callback for the active tab
     * renders. With neither enabled, an empty list built from the wallet is shown at once.
     */
    private fun loadData() {
        if (leaderboardState.isFriendsLeaderboardEnable && leaderboardState.isCountryLeaderboardEnable) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(false))
            repository.fetchLeadersByCountry(CountryLoadedCallback(false))
        } else if (leaderboardState.isFriendsLeaderboardEnable) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(false))
        } else if (leaderboardState.isCountryLeaderboardEnable) {
            repository.fetchLeadersByCountry(CountryLoadedCallback(false))

            // With only the country leaderboard enabled, if the friends tab is still shown and
            // active, cached friends are drawn right away, and the country result is later dropped
            // by its callback.
            if (leaderboardState.shouldDisplayFriendsTab()) {
                if (tabState.isFriendsTabActive) {
                    view?.hideLoading()
                    showFriendsList(false, repository.leadersFriend)
                }
            }
        } else {
            view?.hideLoading()
            view?.showWalletList(leaderboardListBuilder.buildEmptyLeadersList(wallet))
        }
    }

    private fun newItemLoadedError(e: APIError?) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Every view call is a safe call, so callbacks that arrive after this become no-ops.
     */
    override fun destroyView() {
        view = null
    }
}
