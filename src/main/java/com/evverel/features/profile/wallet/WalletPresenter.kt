/*
 * Drives the wallet screen by choosing which leaderboards to fetch from the repository, turning
 * the results into list rows with the list builder, and handing those rows to the view. Both init
 * and onRefresh go through loadData, which picks fetches from the leaderboard enable flags. Each
 * fetch carries a callback that records whether it asked for a first page or a later one.
 * Callbacks drop results for a tab that is no longer active, so the shared tabState decides what
 * reaches the view. After destroyView nulls the view, every view call becomes a no-op.
 */
package com.evverel.features.profile.wallet

import androidx.annotation.VisibleForTesting
import com.evverel.features.profile.wallet.builder.WalletListBuilder
import com.evverel.features.profile.wallet.data.LeaderboardLeaderDetails
import com.evverel.features.profile.wallet.data.WalletListData
import com.evverel.features.profile.wallet.repository.LeaderboardRepository
import com.evverel.features.profile.wallet.state.LeaderboardState
import com.evverel.features.profile.wallet.state.tab.LeaderboardTabState
import com.evverel.model.domain.user.Wallet
import com.evverel.network.error.APIError

class WalletPresenter(
    private var view: WalletContract.View?,
    private val repository: LeaderboardRepository,
    private val leaderboardListBuilder: WalletListBuilder,
    private val tabState: LeaderboardTabState,
    private val leaderboardState: LeaderboardState,
    private var wallet: Wallet
) : WalletContract.Presenter {
    /**
     * Set only after init has started the first load, so onRefresh does nothing until then.
     */
    @VisibleForTesting
    var isInited = false

    override fun init() {
        view?.showLoading()
        loadData()
        isInited = true
    }

    /**
     * Asks for the next page only for the active tab, and only when the repository reports more
     * entries. The true flag makes the callback append rows instead of replacing the list. If
     * neither tab qualifies, nothing is fetched.
     */
    override fun loadMore() {
        if (tabState.isFriendsTabActive() && repository.hasMoreLeadersByFriends()) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(true))
        } else if (tabState.isCountryTabActive() && repository.hasMoreLeadersByCountry()) {
            repository.fetchLeadersByCountry(CountryLoadedCallback(true))
        }
    }

    override fun updateWallet(wallet: Wallet) {
        this.wallet = wallet
    }

    /**
     * Re-reads the enable flags from the current wallet, which updateWallet may have replaced,
     * then clears the cached leaders and refetches, so the first-page callbacks rebuild the whole
     * list.
     */
    override fun onRefresh() {
        if (!isInited) return
        leaderboardState.setLeaderboardStateMW(
            wallet.friendsTopAvailable,
            wallet.countryTopAvailable
        )
        repository.clear()
        loadData()
    }

    /**
     * Uses the friends already cached in the repository and does not fetch; a cache smaller than
     * MIN_FRIENDS_TO_SHOW gives the lock list.
     */
    override fun onFriendsTabClick() {
        tabState.activateFriendsTab()
        showFriendsList(false, repository.getLeadersFriend())
    }

    /**
     * Rebuilds the list from cached country leaders without a new fetch, so the view switches tabs
     * at once.
     */
    override fun onCountryTabClick() {
        tabState.activateCountryTab()
        val list = leaderboardListBuilder.buildNewWalletList(
            wallet, repository.hasMoreLeadersByCountry(),
            repository.getLeadersCountry(), tabState
        )
        view?.showWalletList(list)
    }

    /**
     * Used only by the country callback, since friends results go through showFriendsList instead.
     * A paginated page becomes extra rows to append, while a first page becomes a full list built
     * with the wallet that replaces the view's content.
     */
    private fun newItemLoaded(
        isPaginatedRequest: Boolean,
        hasMore: Boolean,
        leaders: List<LeaderboardLeaderDetails>
    ) {
        if (isPaginatedRequest) {
            val list = leaderboardListBuilder.addedNewItems(hasMore, leaders, tabState)
            view?.addWalletItems(list)
        } else {
            val list = leaderboardListBuilder
                .buildNewWalletList(wallet, hasMore, leaders, tabState)
            view?.showWalletList(list)
        }
    }

    private fun showFriendsList(
        isPaginatedRequest: Boolean,
        list: List<LeaderboardLeaderDetails>
    ) {
        // Below MIN_FRIENDS_TO_SHOW (e.g. 2 friends), a non-paginated list is replaced by the lock
        // list; a paginated page is always appended.
        if (!isPaginatedRequest && list.size < MIN_FRIENDS_TO_SHOW) {
            val listData = leaderboardListBuilder.buildLockLeadersList(wallet, tabState)
            view?.showWalletList(listData)
        } else if (isPaginatedRequest) {
            val isAdded = leaderboardListBuilder.addedNewItems(
                repository.hasMoreLeadersByFriends(),
                list, tabState
            )
            view?.addWalletItems(isAdded)
        } else {
            val listMore = leaderboardListBuilder.buildNewWalletList(
                wallet, repository.hasMoreLeadersByFriends(),
                list, tabState
            )
            view?.showWalletList(listMore)
        }
    }

    /**
     * With both boards enabled, both are fetched, but each callback renders only if its tab is
     * active. With only country enabled while the friends tab is shown and active, the country
     * result would be dropped, so the cached friends list is shown at once. With neither enabled,
     * loading is hidden and the empty list is shown.
     */
    private fun loadData() {
        if (leaderboardState.isFriendsLeaderboardEnable() &&
            leaderboardState.isCountryLeaderboardEnable()
        ) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(false))
            repository.fetchLeadersByCountry(CountryLoadedCallback(false))
        } else if (leaderboardState.isFriendsLeaderboardEnable()) {
            repository.fetchLeadersByFriends(FriendsLoadedCallback(false))
        } else if (leaderboardState.isCountryLeaderboardEnable()) {
            repository.fetchLeadersByCountry(CountryLoadedCallback(false))
            if (leaderboardState.shouldDisplayFriendsTab() && tabState.isFriendsTabActive()) {
                view?.hideLoading()
                showFriendsList(false, repository.getLeadersFriend())
            }
        } else {
            view?.hideLoading()
            view?.showWalletList(leaderboardListBuilder.buildEmptyLeadersList(wallet))
        }
    }

    /**
     * Errors from either fetch reach the view whichever tab is active.
     */
    private fun newItemLoadedError(e: APIError?) {
        view?.hideLoading()
        view?.showError(e)
    }

    override fun destroyView() {
        view = null
    }

    /**
     * The paging flag is fixed when the callback is created, so a late response is still handled
     * as the kind of request that started it.
     */
    @VisibleForTesting
    inner class FriendsLoadedCallback(
        private val isPaginatedRequest: Boolean
    ) : LeaderboardRepository.Callback {

        override fun onLeadersLoaded(leaders: List<LeaderboardLeaderDetails>) {
            // A response that arrives after the user switched to the country tab is discarded
            // without touching the view.
            if (tabState.isFriendsTabActive()) {
                view?.hideLoading()
                showFriendsList(isPaginatedRequest, leaders)
            }
        }

        override fun onLoadingError(e: APIError?) {
            newItemLoadedError(e)
        }
    }

    @VisibleForTesting
    inner class CountryLoadedCallback(
        private val isPaginatedRequest: Boolean
    ) : LeaderboardRepository.Callback {

        /**
         * Reads hasMore from the repository when the response is delivered, not when the request
         * was made.
         */
        override fun onLeadersLoaded(leaders: List<LeaderboardLeaderDetails>) {
            if (tabState.isCountryTabActive()) {
                view?.hideLoading()
                newItemLoaded(
                    isPaginatedRequest,
                    repository.hasMoreLeadersByCountry(), leaders
                )
            }
        }

        override fun onLoadingError(e: APIError?) {
            newItemLoadedError(e)
        }
    }

    companion object {
        /**
         * On a first load, a friends list with 0 to 2 entries shows the lock rows instead of
         * leaders.
         */
        private const val MIN_FRIENDS_TO_SHOW = 3
    }
}
