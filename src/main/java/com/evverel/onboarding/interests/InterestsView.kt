/*
 * Screen operations the interests presenter calls: loading, save and remove results, errors.
 */
package com.evverel.onboarding.interests

interface InterestsView {

    fun showLoading()

    fun hideLoading()

    fun onInterestSaved(interest: String)

    fun onInterestRemoved(interest: String)

    fun showErrorMessage(messageResId: Int)
}
