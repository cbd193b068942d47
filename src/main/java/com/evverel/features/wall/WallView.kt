/*
 * Screen operations the wall presenter calls: loading state, replacing or appending items, delayed
 * tasks, the policy card and error messages.
 */
package com.evverel.features.wall

interface WallView {

    fun showLoading()

    fun applyResponse(wallItemArrayList: List<WallItem>, hasMore: Boolean)

    fun appendResponse(wallItems: List<WallItem>, hasMore: Boolean)

    fun hideLoading()

    fun delayTask(task: Runnable, delay: Long)

    fun hidePolicyUpdatedCard()

    fun showPolicyUpdatedCard()

    fun showError(errorResId: Int)
}
