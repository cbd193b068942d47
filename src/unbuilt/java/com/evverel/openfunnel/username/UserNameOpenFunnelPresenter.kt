/*
 * Drives the user-name step of a sign-up funnel. The view reports each edit, and on Next the
 * stored text is first checked locally by UserIdValidator. If it passes, it goes to the repository
 * for a server check. The server reply either opens the birthday page with the built user data, or
 * shows an error and, when the name is taken, offers suggestions the user can cycle through.
 */
package com.evverel.openfunnel.username

import com.evverel.R
import com.evverel.core.view.signup.UserIdSuggestionsLoop
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.openfunnel.OpenFunnelUserData
import com.evverel.util.validation.userid.UserIdValidator

class UserNameOpenFunnelPresenter(
    val view: UserNameOpenFunnelContract.View,
    private val repository: UserNameOpenFunnelRepository
) : UserNameOpenFunnelContract.Presenter {
    /**
     * Rebuilt on each remote check and handed to openBirthdayPage when the name is free.
     */
    private lateinit var userData: OpenFunnelUserData
    /**
     * Set only by offerUserSuggestions; onGenerateUserNameClick relies on it having been set,
     * which is also when the generate button is first shown.
     */
    private lateinit var userIdSuggestionsLoop: UserIdSuggestionsLoop
    /**
     * Validated and sent as it was last reported; empty until the view reports a change.
     */
    private var currentInputtedUserName: String = ""

    override fun onGenerateUserNameClick() {
        val nextUserNameSuggestion: String = userIdSuggestionsLoop.next()
        view.setGeneratedUserName(nextUserNameSuggestion)
        view.hideErrorMessage()
    }

    override fun onNextClick() {
        validateUid()
    }

    override fun onUserNameChange(userName: String) {
        currentInputtedUserName = userName
    }

    private fun validateUid() {
        UserIdValidator(object : UserIdValidator.UserIdValidatorCallback {
            override fun onEmptyUserId() {
                view.showErrorMessage(R.string.errors_username_empty)
            }

            override fun onShortUserId() {
                view.showMinimumSymbolRequirementErrorMessage()
            }

            override fun onReservedId() {
                view.showErrorMessage(R.string.errors_username_taken)
            }

            override fun onUserIdOK() {
                view.hideErrorMessage()
                checkUsernameRemotely()
            }
        }).validateUid(currentInputtedUserName)
    }

    private fun checkUsernameRemotely() {
        userData = OpenFunnelUserData()
        userData.userId = currentInputtedUserName
        // The email and the full name are both derived from the user name, so the request carries
        // only the one typed value.
        userData.email = "$currentInputtedUserName@anonym.com"
        userData.fullName = currentInputtedUserName
        repository.checkUsernameRemotely(userData, UsernameCheckCallback())
    }

    private fun offerUserSuggestions(usernameSuggestionList: List<String>) {
        if (usernameSuggestionList.isNotEmpty()) {
            userIdSuggestionsLoop = UserIdSuggestionsLoop(usernameSuggestionList)
            view.showUsernameGenerateButton()
            // Only an empty field is filled with the first suggestion; text the user typed is not
            // replaced here.
            if (currentInputtedUserName.isEmpty()) {
                val nextUserNameSuggestion = userIdSuggestionsLoop.next()
                view.setGeneratedUserName(nextUserNameSuggestion)
            }
        }
    }

    private inner class UsernameCheckCallback : NetworkActionCallback<UserIdCheckResponse> {
        override fun onNetworkActionDone(responseWrapper: ResponseWrapper<UserIdCheckResponse>) {
            val result = responseWrapper.result
            if (result != null) {
                if (result.isExisting) {
                    view.showErrorMessage(R.string.errors_username_taken)
                    offerUserSuggestions(result.suggestions)
                } else {
                    view.hideErrorMessage()
                    view.openBirthdayPage(userData)
                }
            } else {
                // If the wrapper holds neither a result nor an error, nothing is shown.
                responseWrapper.error?.let {
                    if (it.errorId == "invalid_name") {
                        view.showErrorMessage(R.string.errors_username_forbidden)
                    } else {
                        view.showErrorMessage(it.errorMessageResource)
                    }
                }
            }
        }
    }
}
