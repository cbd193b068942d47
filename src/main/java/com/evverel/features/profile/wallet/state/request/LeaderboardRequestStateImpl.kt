/*
 * Holds loading and has-more flags, both false by default, so canLoadMore stays false until
 * setHasMoreItem(true) and while loading.
 */
package com.evverel.features.profile.wallet.state.request

class LeaderboardRequestStateImpl(private var isLoading: Boolean = false, private var hasMore: Boolean = false) : LeaderboardRequestState {

    override fun canLoadMore(): Boolean = !isLoading && hasMore

    override fun setHasMoreItem(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
