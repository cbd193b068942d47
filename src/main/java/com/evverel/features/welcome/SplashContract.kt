/*
 * Declares the splash screen's view and presenter contract. The presenter loads configuration and
 * token-dependent data, then tells the view which screen to open or whether to show the update
 * dialog.
 */
package com.evverel.features.welcome

import com.evverel.model.domain.user.User

interface SplashContract {
    interface View {
        fun openBirthdayPickerScreen()

        fun openMainScreen()

        fun openOneClickRegForm(user: User?)

        fun openWelcomeScreen()

        fun showUpdateDialog()
    }

    interface Presenter {

        fun loadConfiguration()

        fun updateAnimationStatus()

        fun fetchAccessTokenDependData()

        fun reactToConfiguration()

        fun openNextScreen()

        fun trackAppOpenToStatistics()

        fun logUserDataToFirebase()

        fun destroy()
    }
}
