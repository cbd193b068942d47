/*
 * Drives the profile screen by asking the repository for data with itself as the callback and
 * forwarding results to the attached view, while deciding which popups and promos may appear. The
 * view is nullable so destroy can detach it; callbacks arriving afterwards then reach no view.
 * Loading one's own profile also starts a forced self-profile fetch whose result comes back
 * through onSelfUserLoaded.
 */
package com.evverel.profile

import android.text.TextUtils
import com.evverel.R
import com.evverel.announcement.Announcements
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError

internal class ProfilePresenter(private var profileView: ProfileView?,
                                private val repository: ProfileRepository,
                                private val localStorage: LocalStorage,
                                private val firebaseConfiguration: FirebaseConfiguration,
                                private val appConfiguration: AppConfiguration,
                                private val announcements: Announcements)  : ProfileRepository.DataCallback {

    fun fetchUserProfile(userId: String?) {
        // Null or empty ids stop here with an error, which is what keeps the non-null assertion
        // below from throwing.
        if (TextUtils.isEmpty(userId)) {
            profileView?.showErrorMessage(R.string.errors_user_not_found)
        } else {
            profileView?.setRefreshing(true)
            repository.fetchUserProfile(userId!!, this)
        }
    }

    override fun onUserLoaded(user: User) {
        // The forced self refetch starts only while a view is attached; the spinner is cleared
        // now, and the later self result clears it again.
        if (user.isSelfProfile) {
            profileView?.let {
                repository.fetchSelfProfileForce(this)
            }
        }
        profileView?.setRefreshing(false)
        profileView?.onProfileUpdated(user)
    }

    override fun onSelfUserLoaded(user: User) {
        with(profileView) {
            this?.setRefreshing(false)
            this?.applyCurrentUser(user)
            this?.showPromoDialog()
        }
    }

    fun unblockUser(userId: String) {
        repository.unblockUser(userId, this)
    }

    override fun onUnblockCompleted() {
        profileView?.onUnblockCompleted()
    }

    override fun onError(error: APIError) {
        profileView?.setRefreshing(false)
        profileView?.showErrorMessage(error.errorMessageResource)
        // The account-disabled hook runs in addition to the generic error message, not instead of
        // it.
        if (error.errorId == "account_disabled") {
            profileView?.onAccountDisabled()
        }
    }

    fun fetchQuickIntroReply() {
        repository.fetchQuickIntroReply(this)
    }

    override fun onQuickReplyReceived(questionText: String) {
        profileView?.onQuickIntroReplyReceived(questionText)
    }

    fun canShowQuickReplyPopup(user: User) : Boolean {
        return !isSelfProfile(user.uid) && !user.isBlocked && isQuickRepliesPopupAllowed(user.uid)
    }

    fun canShowShoutOutOnboarding(user: User) =
            isSelfProfile(user.uid)
                    && appConfiguration.isShoutOutOnboardingEnabled
                    && localStorage.shouldShowShoutoutOnboarding()

    /**
     * This promo is offered only when the shout-out onboarding is not, and only once the answer
     * count reaches the configured threshold; with a threshold of 5, a user with 5 answers
     * qualifies.
     */
    fun canShowCopyLinkShareProfilePromo(user: User) =
            !canShowShoutOutOnboarding(user)
                    && isSelfProfile(user.uid)
                    && appConfiguration.isCopyLinkShareProfilePromoEnabled
                    && appConfiguration.copyLinkShareProfilePromoAnswerCount <= user.answerCount
                    && announcements.shouldShowCopyLinkShareProfilePromo()

    fun onShowCopyLinkShareProfile() {
        announcements.syncAnnouncementKey("copyLinkSharePromo")
    }

    fun isSelfProfile(userId: String) =
        localStorage.loggedInUserId == userId

    private fun isQuickRepliesPopupAllowed(userId: String) : Boolean {
        val featureEnabled = appConfiguration.isQuickRepliesInProfileEnabled
        val allowedByCapping = appConfiguration.isQuickRepliesInProfileAllowedByCapping
        // The group must equal exactly "b"; any other value, including null, fails the check.
        val inExperimentGroup = "b" == firebaseConfiguration.quickRepliesExperimentGroup
        val globalFeatureCheck = featureEnabled && allowedByCapping && inExperimentGroup
        // With once-per-user capping on, the popup is also refused if local storage records it was
        // already shown to this user; nothing here marks it as shown.
        return if (appConfiguration.isQuickReplyOncePerUserEnabled) {
            val userFeatureCheck = !localStorage.wasQuickReplyPopupShownTo(userId)
            globalFeatureCheck && userFeatureCheck
        } else globalFeatureCheck
    }

    fun destroy() {
        profileView = null
    }
}
