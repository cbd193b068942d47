/*
 * Holds two mutable flags that together decide whether another page may be requested; both start
 * false.
 */
package com.evverel.features.answer.state

class AnswerDetailsRequestStateImpl constructor(
    private var isLoading: Boolean = false,
    private var hasMore: Boolean = false
) : AnswerDetailsRequestState {

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    /**
     * True only when no request is running and more items remain, e.g. isLoading false with
     * hasMore true gives true.
     */
    override fun canLoadMore(): Boolean {
        return isLoading.not() && hasMore
    }

    override fun setHasMoreItem(hasMore: Boolean) {
        this.hasMore = hasMore
    }
}
