/*
 * Mediates between the interests screen and a Repository. It shows loading, normalises the text
 * with HashtagUtils, and forwards it to the repository with itself as the callback. When the
 * result arrives, it hides loading and updates the view and the UserManager.
 */
package com.evverel.onboarding.interests

import com.evverel.features.profile.hashtags.HashtagUtils
import com.evverel.core.user.UserManager

class Presenter(private var view: InterestsView?, private val repository: Repository, private val userManager: UserManager?) : RepositoryCallback {

    fun saveInterest(interest: String) {
        view?.showLoading()

        val hashtag = HashtagUtils.prepareHashtagForSaving(interest)
        repository.saveInterest(hashtag, this)
    }

    fun removeInterest(interest: String) {
        view?.showLoading()

        val hashtag = HashtagUtils.prepareHashtagForSaving(interest)
        repository.removeInterest(hashtag, this)
    }

    override fun onInterestSaved(interest: String) {
        view?.hideLoading()
        view?.onInterestSaved(interest)
        // The user's hashtags are updated even when the view has been detached by destroy().
        userManager?.addHashTag(interest)
    }

    override fun onInterestRemoved(interest: String) {
        view?.hideLoading()
        view?.onInterestRemoved(interest)
        userManager?.removeHashTag(interest)
    }

    override fun onError(messageResId: Int) {
        view?.hideLoading()
        view?.showErrorMessage(messageResId)
    }

    fun destroy() {
        // After this, results that arrive later skip all view calls but still reach userManager.
        view = null
    }
}
