/*
 * Holds two mutable paging flags; both start false, so loading stays blocked until callers report
 * more items.
 */
package com.evverel.profile.wallet.state.request

internal class LeaderboardRequestStateImpl(
    private var isLoading: Boolean = false,
    private var hasMore: Boolean = false
) : LeaderboardRequestState {

    /**
     * True only when no request is running and more items exist.
     */
    override fun canLoadMore(): Boolean = !isLoading && hasMore

    override fun setHasMoreItem(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
