/*
 * Contract for tracking whether a request is running and whether more items remain.
 */
package com.evverel.features.answer.state

interface AnswerDetailsRequestState {
    fun isLoading(): Boolean
    fun setIsLoading(isLoading: Boolean)

    fun canLoadMore(): Boolean
    fun setHasMoreItem(hasMore: Boolean)
}
