package com.evverel.welcome

import com.evverel.model.domain.user.User

/**
 * Pairs the splash View, which opens welcome, registration or main screens or an update dialog,
 * with the Presenter actions that drive it.
 */
interface SplashContract {
    interface View {
        fun openWelcomeScreen()
        fun openOneClickRegForm(user: User)
        fun openMainScreen()
        fun showUpdateDialog()
    }

    interface Presenter {
        fun updateAnimationStatus()
        fun logUserDataToFirebase()
        fun reactToConfiguration()
        fun loadConfiguration()
        fun destroy()
    }
}
