/*
 * Defines the username step: the presenter receives typing, generate and Next events, and answers
 * through the view with errors, a suggested name or a move to the birthday page.
 */
package com.evverel.features.openfunnel.username

import com.evverel.features.openfunnel.OpenFunnelUserData

internal interface UserNameOpenFunnelContract {

    interface View {

        fun showErrorMessage(errorId: Int)

        fun hideErrorMessage()

        fun showUsernameGenerateButton()

        fun setGeneratedUserName(userName: String)

        fun showMinimumSymbolRequirementErrorMessage()

        fun openBirthdayPage(userData: OpenFunnelUserData)

    }

    interface Presenter {

        fun onGenerateUserNameClick()

        fun onNextClick()

        fun onUserNameChange(userName: String)
    }
}
