/*
 * Defines the two-way link for the username step: the screen passes input and clicks to the
 * presenter, and the presenter drives errors, name generation and navigation.
 */
package com.evverel.openfunnel.username

import com.evverel.openfunnel.OpenFunnelUserData

interface UserNameOpenFunnelContract {

    /**
     * Calls the presenter makes back into the screen.
     */
    interface View {
        fun hideErrorMessage()
        fun showErrorMessage(errorMessageId: Int)
        fun showMinimumSymbolRequirementErrorMessage()
        fun openBirthdayPage(userData: OpenFunnelUserData)
        fun setGeneratedUserName(generatedUserName: String)
        fun showUsernameGenerateButton()
    }

    /**
     * Events the screen reports to the presenter.
     */
    interface Presenter {
        fun onUserNameChange(userName: String)
        fun onNextClick()
        fun onGenerateUserNameClick()
    }
}
