/*
 * Loading and more-items flags for paged answer details.
 */
package com.evverel.answer.state

interface AnswerDetailsRequestState {

    fun isLoading(): Boolean

    fun setIsLoading(isLoading: Boolean)

    fun canLoadMore(): Boolean

    fun setHasMoreItem(hasMore: Boolean)

}
