/*
 * Keeps both flags in memory; each defaults to false.
 */
package com.evverel.answer.state

class AnswerDetailsRequestStateImpl(private var loading: Boolean = false,
                                    private var hasMore: Boolean = false) : AnswerDetailsRequestState {

    override fun isLoading(): Boolean = loading

    override fun setIsLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    /**
     * Paging needs hasMore true and no load in progress.
     */
    override fun canLoadMore(): Boolean = !isLoading() && hasMore

    override fun setHasMoreItem(hasMore: Boolean) {
        this.hasMore = hasMore
    }
}
