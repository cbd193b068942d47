/*
 * Result of a repository call: the affected interest, or an error message resource.
 */
package com.evverel.onboarding.interests

interface RepositoryCallback {

    fun onInterestSaved(interest: String)

    fun onInterestRemoved(interest: String)

    fun onError(messageResId: Int)
}
