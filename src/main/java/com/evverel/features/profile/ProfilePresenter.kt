/*
 * Connects a profile screen to its repository. It requests data, receives the results through the
 * DataCallback methods it implements, and passes them to the view, whose reference may be null.
 * When a loaded profile belongs to the logged-in user, a second fetch for the self profile
 * follows. It also decides which popups and promos may appear by combining remote configuration
 * flags, local storage records and announcements. Calling destroy clears the view, and callbacks
 * that arrive later are dropped.
 */
package com.evverel.features.profile

import android.text.TextUtils

import com.evverel.R
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.announcement.Announcements
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.storage.prefs.LocalStorage

class ProfilePresenter(
    private var profileView: ProfileView?, private val repository: ProfileRepository,
    private val localStorage: LocalStorage, private val firebaseConfiguration: FirebaseConfiguration,
    private val appConfiguration: AppConfiguration,
    private val announcements: Announcements
) : ProfileRepository.DataCallback {

    fun fetchUserProfile(username: String?) {
        // An empty or null username shows a not-found error and does not call the repository or
        // change the refreshing indicator.
        if (TextUtils.isEmpty(username)) {
            profileView?.showErrorMessage(R.string.errors_user_not_found)
        } else {
            profileView?.setRefreshing(true)
            repository.fetchUserProfile(username, this)
        }
    }

    override fun onUserLoaded(user: User) {
        // For the logged-in user's own profile, a second fetch follows and its result arrives in
        // onSelfUserLoaded. This fetch is skipped once destroy has cleared the view.
        if (user.isSelfProfile() && profileView != null) {
            repository.fetchSelfProfile(this)
        }
        profileView?.setRefreshing(false)
        profileView?.onProfileUpdated(user)
    }

    override fun onSelfUserLoaded(user: User) {
        profileView?.setRefreshing(false)
        profileView?.applyCurrentUser(user)
    }

    fun unblockUser(userId: String) {
        repository.unblockUser(userId, this)
    }

    override fun onUnblockCompleted() {
        profileView?.onUnblockCompleted()
    }

    override fun onError(error: APIError) {
        profileView?.setRefreshing(false)
        profileView?.showErrorMessage(error.getErrorMessageResource())
        // The error message is always shown first. An account_disabled id also notifies the view.
        if (error.getErrorId() == "account_disabled") {
            profileView?.onAccountDisabled()
        }
    }

    fun fetchQuickIntroReply() {
        repository.fetchQuickIntroReply(this)
    }

    override fun onQuickReplyReceived(questionText: String) {
        profileView?.onQuickIntroReplyReceived(questionText)
    }

    fun canShowQuickReplyPopup(user: User): Boolean {
        return (!isSelfProfile(user.uid) && !user.isBlocked()
                && isQuickRepliesPopupAllowed(user.uid))
    }

    fun canShowShoutOutOnboarding(user: User): Boolean {
        return isSelfProfile(user.uid)
                && appConfiguration.isShoutOutOnboardingEnabled
                && localStorage.shouldShowShoutoutOnboarding()
    }

    fun canShowCopyLinkShareProfilePromo(user: User): Boolean {
        // The shout-out onboarding takes precedence over this promo. The promo also needs an
        // answer count at least equal to the configured threshold: with a threshold of 5, 5
        // answers qualify but 4 do not.
        return (!canShowShoutOutOnboarding(user)
                && isSelfProfile(user.uid)
                && appConfiguration.isCopyLinkShareProfilePromoEnabled
                && appConfiguration.copyLinkShareProfilePromoAnswerCount <= user.answerCount
                && this.announcements.shouldShowCopyLinkShareProfilePromo())
    }

    fun onShowCopyLinkShareProfile() {
        this.announcements.syncAnnouncementKey("copyLinkSharePromo")
    }

    fun isSelfProfile(userId: String): Boolean {
        return localStorage.getLoggedInUserId() == userId
    }

    private fun isQuickRepliesPopupAllowed(userId: String): Boolean {
        // The popup is allowed for all users only when both config flags are on and the experiment
        // group is b.
        val popupAllowedForAll = (appConfiguration.isQuickRepliesInProfileEnabled
                && appConfiguration.isQuickRepliesInProfileAllowedByCapping
                && "b" == firebaseConfiguration.quickRepliesExperimentGroup)
        if (appConfiguration.isQuickReplyOncePerUserEnabled) {
            // This is true when local storage has no record of showing the popup to this user,
            // which is what once-per-user mode requires.
            val wasDisplayedBefore = (!localStorage.wasQuickReplyPopupShownTo(userId))
            return popupAllowedForAll && wasDisplayedBefore
        } else {
            return popupAllowedForAll
        }
    }

    fun destroy() {
        profileView = null
    }
}
