/*
 * Declares a load-more check with setters for the has-more and loading flags.
 */
package com.evverel.features.profile.wallet.state.request

interface LeaderboardRequestState {

    fun canLoadMore(): Boolean

    fun setHasMoreItem(hasMore: Boolean)

    fun setIsLoading(isLoading: Boolean)

}
