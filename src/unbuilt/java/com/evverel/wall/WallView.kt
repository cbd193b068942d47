/*
 * Screen contract the wall drives: loading state, list results with a more-pages flag,
 * string-resource errors, the policy-update card and delayed tasks.
 */
package com.evverel.wall

import androidx.annotation.StringRes

interface WallView {
    fun showLoading()
    fun hideLoading()
    fun applyResponse(questions: List<WallItem>, hasMorePages: Boolean)
    fun appendResponse(questions: List<WallItem>, hasMorePages: Boolean)
    fun showError(@StringRes stringResId: Int)

    fun showPolicyUpdatedCard()
    fun hidePolicyUpdatedCard()
    fun delayTask(task: Runnable, delayMillis: Long)
}
