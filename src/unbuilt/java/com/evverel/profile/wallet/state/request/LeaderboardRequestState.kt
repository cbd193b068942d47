/*
 * Contract for tracking paging flags and asking whether another page may load.
 */
package com.evverel.profile.wallet.state.request

internal interface LeaderboardRequestState {

    fun setIsLoading(isLoading: Boolean)

    fun setHasMoreItem(hasMore: Boolean)

    fun canLoadMore(): Boolean
}
