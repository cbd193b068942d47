/*
 * Drives the username step: typed text is only stored until Next, when it is validated locally
 * and, if accepted, checked on the server. A taken name shows an error and loads server
 * suggestions that the generate button then cycles through. A free name is packaged with a derived
 * email and full name and handed to the birthday page. Server errors map to a forbidden-name
 * message for "invalid_name", or else to the error's own message resource.
 */
package com.evverel.features.openfunnel.username

import com.evverel.R
import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.features.signup.view.UserIdSuggestionsLoop
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.validation.userid.UserIdValidator

internal class UserNameOpenFunnelPresenter(val view: UserNameOpenFunnelContract.View,
                                           val repository: UserNameOpenFunnelRepository) : UserNameOpenFunnelContract.Presenter {

    /**
     * Replaced on every text change; Next validates whatever this holds, starting from the empty
     * default.
     */
    private var currentInputtedUserName: String = ""

    /**
     * Built only in checkUsernameRemotely, just before the request, and read by the callback when
     * the name is free.
     */
    private lateinit var userData: OpenFunnelUserData

    /**
     * Assigned only when the server returns a non-empty suggestion list; the generate button is
     * shown only after that assignment.
     */
    private lateinit var userIdSuggestionsLoop: UserIdSuggestionsLoop

    override fun onGenerateUserNameClick() {
        // Each click takes the next suggestion from the loop, and the taken-name error is cleared.
        val userSuggestion = userIdSuggestionsLoop.next()
        view.setGeneratedUserName(userSuggestion)
        view.hideErrorMessage()
    }

    override fun onNextClick() {
        validateUid()
    }

    override fun onUserNameChange(userName: String) {
        currentInputtedUserName = userName
    }

    private fun validateUid() {
        val userIdValidator = UserIdValidator(object : UserIdValidator.UserIdValidatorCallback {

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

        })
        // Only onUserIdOK leads on to the server check; each other outcome just shows its error.
        userIdValidator.validateUid(currentInputtedUserName)
    }

    private fun checkUsernameRemotely() {
        userData = OpenFunnelUserData().apply {
            userId = currentInputtedUserName
        }
        // Anonymous sign-up: email and full name are derived from the username
        userData.email = "$currentInputtedUserName@anonym.com"
        userData.fullName = currentInputtedUserName

        repository.checkUsernameRemotely(userData, UsernameCheckCallback())
    }

    /**
     * An empty list changes nothing: any earlier loop and the button state are kept.
     */
    private fun offerUserSuggestions(suggestions: List<String>) {
        if (suggestions.isNotEmpty()) {
            userIdSuggestionsLoop = UserIdSuggestionsLoop(suggestions)
            view.showUsernameGenerateButton()
            // Fills in a suggestion only when the field is empty, so a name the user typed is not
            // overwritten.
            if (currentInputtedUserName.isEmpty()) {
                val userSuggestion = userIdSuggestionsLoop.next()
                view.setGeneratedUserName(userSuggestion)
            }
        }
    }

    private inner class UsernameCheckCallback : NetworkActionCallback<UserIdCheckResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<UserIdCheckResponse>) {

            // A non-null result wins and the error branch is skipped; if both result and error are
            // null, nothing is shown.
            response.result?.let {
                if (it.isExisting()) {
                    view.showErrorMessage(R.string.errors_username_taken)
                    offerUserSuggestions(it.suggestions)
                } else {
                    view.hideErrorMessage()
                    view.openBirthdayPage(userData)
                }
            } ?: response.error?.let {
                val errorId: String = it.errorId
                when (errorId) {
                    "invalid_name" -> {
                        view.showErrorMessage(R.string.errors_username_forbidden)
                    }
                    else -> view.showErrorMessage(it.errorMessageResource)
                }
            }
        }
    }
}
