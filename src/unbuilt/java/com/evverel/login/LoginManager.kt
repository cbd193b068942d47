/*
 * Signs a user in by email and password, by a saved SmartLock credential, or through Facebook, VK,
 * Instagram, Twitter or Google, and then stores the session and moves the bound view on to the
 * main screen. Each public entry point first records entranceMethod. Most then go through
 * performLogin, which clears the stored authorization and fetches an access token before the
 * method-specific step runs. Server replies come back through callbacks that end in
 * handleLoginResponse, checkUserExistence/letUserIn, the activation callback or handleError. init
 * must bind an activity that implements LoginView before logging in, and destroy releases it.
 */
package com.evverel.login

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.evverel.R
import com.evverel.advertisements.free.UserRewardParser
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseRemoteConfigManager
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.storage.LocalStorage
import com.evverel.core.view.signup.FacebookUserRequester
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.auth.LoginRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.user.ActivateUserRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.signup.RegisterActivity
import com.evverel.smartlock.OnSaveCredentialsListener
import com.evverel.smartlock.SmartLockManager
import com.evverel.social.LoginHelper
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.social.facebook.FacebookProfile
import com.evverel.statistics.AFTracking
import com.evverel.statistics.gtm.definitions.EntranceMethod
import com.evverel.user.UserManager
import com.evverel.user.UserUpdateCallback
import com.google.android.gms.auth.api.credentials.Credential
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoginManager(
    private val afTracking: AFTracking,
    private val userManager: UserManager,
    private val appEventFacebookLogger: AppEventsFacebookLogger,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val firebaseStatisticManager: FirebaseStatisticManager,
    private val localStorage: LocalStorage
) {
    /**
     * Set by every entry point before any request starts, and read later by the callbacks to
     * choose the sign-up screen and the Facebook-only error branches.
     */
    private lateinit var entranceMethod: EntranceMethod

    /**
     * Built just before it is needed: from the typed username and password for email login, or
     * from uid and access token after a social login. It is then handed to SmartLock.
     */
    private lateinit var loginUserCredential: Credential
    /**
     * loginHelper, loginView and activity are bound together by init; while they are null, the
     * view updates and provider logins are skipped.
     */
    private var loginHelper: LoginHelper? = null
    private var loginView: LoginView? = null
    private var activity: OnResultSubscriptionActivity? = null
    /**
     * Sent with every provider login and the email LoginRequest, and passed on to onExistingEmail;
     * destroy resets it.
     */
    var localNotificationCode: String? = null

    /**
     * An early return for the same activity keeps the existing LoginHelper. The cast means any
     * activity passed here must also implement LoginView.
     */
    fun init(activity: OnResultSubscriptionActivity) {
        if (this.activity == activity) {
            return
        }

        this.activity = activity
        loginHelper = LoginHelper(activity)
        this.loginView = activity as LoginView
    }

    /**
     * A stored password is expected to look like "entrance_method_prefix:<ordinal>:<secret>". For
     * example, "entrance_method_prefix:0:abc" selects EntranceMethod.values()[0] and the secret
     * "abc". ON_SITE credentials log in with name and secret, and every other method treats the
     * secret as an access token.
     */
    fun loginViaUserCredential(credential: Credential) {
        val password = credential.password
        if (!isValidPasswordOrTokenData(password)) {
            loginView?.onLoginError(R.string.errors_something_went_wrong)
            return
        }

        // The validity check above has already ruled out null here.
        entranceMethod = extractEntranceMethod(password!!)
        if (entranceMethod == EntranceMethod.ON_SITE) {
            val extractedPassword = extractPasswordOrToken(password)
            loginViaEmail(credential.name!!, extractedPassword)
        } else {
            loginViaToken(extractPasswordOrToken(password))
        }
    }

    /**
     * Requires the prefix plus at least two separators. "entrance_method_prefix:1" splits into
     * only 2 parts and is rejected, while "entrance_method_prefix:1:t" gives 3 parts and passes.
     */
    private fun isValidPasswordOrTokenData(data: String?): Boolean {
        return data != null
                && data.startsWith(EXTRA_PASSWORD_DATA_PREFIX)
                && data.split(EXTRA_PASSWORD_TOKEN_SEPARATOR, limit = PASSWORD_OR_TOKEN_DATA_SIZE).size == PASSWORD_OR_TOKEN_DATA_SIZE
    }

    /**
     * The split limit of 3 keeps any later separators inside the secret, so
     * "entrance_method_prefix:2:a:b" yields "a:b".
     */
    private fun extractPasswordOrToken(data: String) = data.split(EXTRA_PASSWORD_TOKEN_SEPARATOR, limit = PASSWORD_OR_TOKEN_DATA_SIZE)[2]

    /**
     * Index 1 is the ordinal. Splitting without a limit does not shift it, because the secret
     * always comes after it.
     */
    private fun extractEntranceMethod(data: String): EntranceMethod {
        val splitData = data.split(EXTRA_PASSWORD_TOKEN_SEPARATOR)

        // Get the second position in extracted data array which contains an enum
        // for entrance method type.
        return EntranceMethod.values()[splitData[1].toInt()]
    }

    /**
     * Stores the token directly and skips performLogin, so no loading indicator is shown and no
     * fresh token is fetched. The user reloaded with that token is then handled like any other
     * valid login.
     */
    private fun loginViaToken(token: String) {
        localStorage.accessToken = token
        userManager.forceUpdateCurrentUser(object : UserUpdateCallback {
            override fun onSuccess(user: User) {
                handleValidUserResponse(user)
                loginView?.proceedToMain()
            }

            override fun onError(error: APIError) {
                loginView?.onLoginError(error.errorMessageResource)
            }
        })
    }

    /**
     * Public, and it sets ON_SITE itself, so the saved-credential path and direct callers end up
     * in the same state.
     */
    fun loginViaEmail(userName: String, password: String) {
        this.entranceMethod = EntranceMethod.ON_SITE
        performLogin { makeAuthenticateRequest(userName, password) }
    }

    fun loginViaFacebook() {
        entranceMethod = EntranceMethod.FACEBOOK
        performLogin { performFacebookLogin() }
    }

    fun loginViaVk() {
        entranceMethod = EntranceMethod.VKONTAKTE
        performLogin { performVkLogin() }
    }

    fun loginViaInstagram() {
        entranceMethod = EntranceMethod.INSTAGRAM
        performLogin { performInstagramLogin() }
    }

    fun loginViaTwitter() {
        entranceMethod = EntranceMethod.TWITTER
        performLogin { performTwitterLogin() }
    }

    fun loginViaGoogle() {
        entranceMethod = EntranceMethod.GOOGLE
        performLogin { performGoogleLogin() }
    }

    /**
     * The order matters: show loading, drop the old authorization, then fetch a new access token.
     * The provider step runs only if that fetch returns a result; otherwise the token error goes
     * to handleError.
     */
    private fun performLogin(function: () -> Unit) {
        loginView?.showLoading()
        localStorage.clearAuthorization()
        fetchAccessToken { function() }
    }

    /**
     * All five provider starters hand the same listener to LoginHelper, and they do nothing while
     * loginHelper is null.
     */
    private fun performFacebookLogin() {
        loginHelper?.facebookLogin(onLoggedInListener, localNotificationCode)
    }

    private fun performTwitterLogin() {
        loginHelper?.twitterLogin(onLoggedInListener, localNotificationCode)
    }

    private fun performVkLogin() {
        loginHelper?.vkLogin(onLoggedInListener, localNotificationCode)
    }

    private fun performInstagramLogin() {
        loginHelper?.instagramLogin(onLoggedInListener, localNotificationCode)
    }

    private fun performGoogleLogin() {
        loginHelper?.googleLogin(onLoggedInListener, localNotificationCode)
    }

    /**
     * The credential is prepared before the request, so it is ready when the success path saves it
     * to SmartLock.
     */
    private fun makeAuthenticateRequest(userName: String, password: String) {
        loginUserCredential = SmartLockManager.prepareCredentials(userName, password, entranceMethod = entranceMethod)
        LoginRequest(userName, password, localNotificationCode, emailLoginCallback).execute()
    }

    /**
     * The getter builds a new callback each time it is read. Responses without an error go to
     * handleLoginResponse; all others go to handleError.
     */
    private val emailLoginCallback: NetworkActionCallback<LoginResponse>
        get() = NetworkActionCallback { result ->
            if (result.error == null) {
                handleLoginResponse(result)
            } else {
                handleError(result.error!!)
            }
        }

    /**
     * The token is stored before the user is inspected. An inactive user gets the activation
     * dialog instead of entering. An active user has rewards parsed and stats logged before the
     * asynchronous finish below.
     */
    private fun handleLoginResponse(result: ResponseWrapper<LoginResponse>) {
        val loginResponse = result.result
        localStorage.accessToken = loginResponse?.token
        val user = loginResponse?.user

        user?.let {
            if (!user.isActive) {
                loginView?.hideLoading()
                loginView?.showActivationRequiredDialog { activateUserRequest(user) }
            } else {
                UserRewardParser.parseUserRewards(user.userRewards, localStorage)
                firebaseStatisticManager.logUserData(user)

                // The remote config update and the SmartLock save run at the same time on the IO
                // dispatcher. Both are awaited, so loading hides and navigation happens only after
                // both have finished.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        val updateRemoteConfigRequest = async { firebaseRemoteConfigManager.updateConfigSuspend() }
                        val trySaveCredentials = async { trySaveToSmartLockSuspend(loginUserCredential) }

                        updateRemoteConfigRequest.await()
                        trySaveCredentials.await()
                    }
                    loginView?.hideLoading()
                    handleValidUserResponse(user)
                    loginView?.proceedToMain()
                }
            }
        }
    }

    /**
     * The activation callback keeps the user, because the activation reply is only a ResponseOk.
     */
    private fun activateUserRequest(user: User) = ActivateUserRequest(ActivationResponseCallback(user)).execute()

    /**
     * The getter builds a new listener each time it is read; it routes every provider result from
     * LoginHelper.
     */
    private val onLoggedInListener: LoginHelper.LoginListener
        get() = object : LoginHelper.LoginListener {
            override fun onLoggedIn(loginResponse: LoginResponse) {
                checkUserExistence(loginResponse)
            }

            // Only Instagram, VK and Google open a sign-up screen here. Facebook and Twitter fall
            // into the else branch, where only the loading indicator is hidden; a Facebook
            // not-found arrives through handleError instead.
            override fun onUserNotFound(authorizedUser: Parcelable) {
                loginView?.hideLoading()
                when (entranceMethod) {
                    EntranceMethod.INSTAGRAM -> proceedToInstagramSignUp(authorizedUser)
                    EntranceMethod.VKONTAKTE -> proceedToVkSignUp(authorizedUser)
                    EntranceMethod.GOOGLE -> proceedToGoogleSignUp(authorizedUser)
                    else -> Unit
                }
            }

            override fun onError(error: APIError) {
                loginView?.hideLoading()
                // A user cancelling the provider screen is reported as a dismissal, not as an
                // error message.
                if (error.errorId == CANCELLED) {
                    loginView?.onSocialDismiss(entranceMethod)
                } else {
                    handleError(error)
                }
            }

            override fun onEmailExist(email: String) {
                loginView?.hideLoading()
                loginView?.onExistingEmail(email, localNotificationCode)
            }
        }

    /**
     * The sign-up starters all open RegisterActivity with a provider-specific key. All but
     * Facebook also pass the provider's authorized user as REGISTRATION_USER_DATA.
     */
    private fun proceedToInstagramSignUp(authorizedUser: Parcelable) {
        val signUpIntent = Intent(activity, RegisterActivity::class.java)
        signUpIntent.putExtra(REGISTER_VIA_INSTAGRAM, REGISTRATION_INSTAGRAM_REQUESTER_LOGIN)
        signUpIntent.putExtra(REGISTRATION_USER_DATA, authorizedUser)
        activity?.startActivity(signUpIntent)
    }

    private fun proceedToVkSignUp(authorizedUser: Parcelable) {
        val signUpIntent = Intent(activity, RegisterActivity::class.java)
        signUpIntent.putExtra(REGISTER_VIA_VK, REGISTRATION_VK_REQUESTER_LOGIN)
        signUpIntent.putExtra(REGISTRATION_USER_DATA, authorizedUser)
        activity?.startActivity(signUpIntent)
    }

    private fun proceedToFacebookSignUp() {
        val signUpIntent = Intent(activity, RegisterActivity::class.java)
        signUpIntent.putExtra(REGISTER_VIA_FACEBOOK, REGISTRATION_FACEBOOK_REQUESTER_LOGIN)
        activity?.startActivity(signUpIntent)
    }

    private fun proceedToGoogleSignUp(authorizedUser: Parcelable) {
        val signUpIntent = Intent(activity, RegisterActivity::class.java)
        signUpIntent.putExtra(REGISTER_VIA_GOOGLE, REGISTRATION_GOOGLE_REQUESTER_LOGIN)
        signUpIntent.putExtra(REGISTRATION_USER_DATA, authorizedUser)
        activity?.startActivity(signUpIntent)
    }

    /**
     * Checks run in this order: disabled or banned accounts first, then the two Facebook-only
     * cases, then a generic message taken from the error.
     */
    private fun handleError(error: APIError) {
        loginView?.hideLoading()
        if (error.errorId == ACCOUNT_DISABLED || error.errorId == ACCOUNT_BANNED) {
            loginView?.showSuspendedDialog()
        } else if (isFacebookUserNotFound(error)) {
            proceedToFacebookSignUp()
        } else if (isFacebookUserWithExistingEmail(error)) {
            onFacebookExistingEmail()
        } else {
            loginView?.onLoginError(error.errorMessageResource)
        }
    }

    private fun isFacebookUserNotFound(error: APIError) = entranceMethod == EntranceMethod.FACEBOOK
            && error.errorId == NOT_FOUND

    private fun isFacebookUserWithExistingEmail(error: APIError) = entranceMethod == EntranceMethod.FACEBOOK
            && error.errorId == EXISTING_EMAIL

    /**
     * Shows loading again while the Facebook profile is requested to find the email, then hands
     * that email to the view.
     */
    private fun onFacebookExistingEmail() {
        loginView?.showLoading()
        val facebookUserRequester = FacebookUserRequester(activity!!)
        facebookUserRequester.requestUserFromFacebookGraphAfterUserNotFound(getFacebookUserRequestCallback())
    }

    private fun getFacebookUserRequestCallback() = object : FacebookUserRequester.FacebookUserRequesterCallback {
        override fun onFacebookUserRequestSucceeded(facebookProfile: FacebookProfile) {
            loginView?.hideLoading()
            loginView?.onExistingEmail(facebookProfile.email, localNotificationCode)
        }

        override fun onFacebookUserRequestFailed(error: APIError) {
            loginView?.hideLoading()
            loginView?.onLoginError(error.errorMessageResource)
        }
    }

    /**
     * A new user is an error on the login path. A deactivated user has the token stored before the
     * activation dialog is shown, and only the remaining case is let in.
     */
    private fun checkUserExistence(response: LoginResponse) {
        if (response.isNewUser) {
            loginView?.hideLoading()
            loginView?.onLoginError(R.string.errors_user_not_found)
        } else if (response.isDeactivatedUser) {
            loginView?.hideLoading()
            localStorage.accessToken = response.token
            loginView?.showActivationRequiredDialog { activateUserRequest(response.user!!) }
        } else {
            letUserIn(response)
        }
    }

    /**
     * Nothing happens when the response has no user. The SmartLock credential is built from uid
     * and access token rather than a password, and navigation waits for the save to finish.
     */
    private fun letUserIn(response: LoginResponse) {
        response.user?.let { user ->
            sendLoginEventToStats()
            initializeLoggedInUser(user)

            userManager.setUser(user)
            localStorage.initializeUser(response)
            localStorage.clearInstalledInviteToken()
            UserRewardParser.parseUserRewards(user.userRewards, localStorage)

            loginUserCredential =
                SmartLockManager.prepareCredentials(user.uid, localStorage.accessToken, user.avatarThumbUrl, entranceMethod)
            trySaveToSmartLock(loginUserCredential) {
                loginView?.hideLoading()
                loginView?.proceedToMain()
            }
        }
    }

    /**
     * Runs the continuation at once when SmartLock is disabled. Otherwise it runs only from
     * onActionFinish after the save attempt.
     */
    private fun trySaveToSmartLock(credential: Credential, function: () -> Unit) {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            val smartLockManager = SmartLockManager(activity!!)
            smartLockManager.setCredentialsListener(object : OnSaveCredentialsListener() {
                override fun onActionFinish() {
                    function()
                }
            })
            smartLockManager.saveUserCredentials(credential)
        } else {
            function()
        }
    }

    /**
     * Suspends until trySaveToSmartLock calls its continuation, so the coroutine in
     * handleLoginResponse resumes only once onActionFinish fires or SmartLock is off.
     */
    private suspend fun trySaveToSmartLockSuspend(credential: Credential) {
        suspendCoroutine<Unit> { cont ->
            trySaveToSmartLock(credential) {
                cont.resume(Unit)
            }
        }
    }

    /**
     * Shared finish for token, activation and email logins. It stores the user, sends the login
     * stats, marks the user as logged in, and then hands the user to UserManager.
     */
    fun handleValidUserResponse(user: User) {
        localStorage.initializeUser(user)
        sendLoginEventToStats()
        initializeLoggedInUser(user)

        userManager.setUser(user)
    }

    /**
     * Uses an identity check, so destroying an older activity does not unbind a newer one;
     * loginHelper is left for init to replace.
     */
    fun destroy(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            loginView = null
            localNotificationCode = null
        }
    }

    /**
     * Sends one login event to each tracker: the Facebook app events logger, AFTracking, and
     * Firebase (both the login date and the login).
     */
    private fun sendLoginEventToStats() {
        appEventFacebookLogger.sendLoginEventIfNeed()
        afTracking.trackUserLogin()
        firebaseStatisticManager.logLoginDate()
        firebaseStatisticManager.trackLogin()
    }

    /**
     * Receives a null context when no activity is bound.
     */
    private fun initializeLoggedInUser(user: User) {
        localStorage.loggedInUserId = user.uid
        localStorage.setLoggedInUser(true)
        localStorage.initialize(activity?.applicationContext)
    }

    /**
     * Lets BaseTokenCallback process the reply first, then continues only when a token result is
     * present.
     */
    private fun fetchAccessToken(function: () -> Unit) {
        FetchAccessTokenRequest(object : BaseTokenCallback() {
            override fun onNetworkActionDone(accessTokenResponseResponseWrapper: ResponseWrapper<AccessTokenResponse>) {
                super.onNetworkActionDone(accessTokenResponseResponseWrapper)
                if (accessTokenResponseResponseWrapper.result != null) {
                    function()
                } else {
                    handleError(accessTokenResponseResponseWrapper.error!!)
                }
            }
        }).execute()
    }

    /**
     * Declared inner so that it can reach loginView and the shared handlers of this manager.
     */
    private inner class ActivationResponseCallback(private val user: User) : NetworkActionCallback<ResponseOk> {

        override fun onNetworkActionDone(result: ResponseWrapper<ResponseOk>) {
            if (result.error == null) {
                handleValidUserResponse(user)
                loginView?.proceedToMain()
            } else {
                handleError(result.error!!)
            }
        }
    }

    /**
     * The error ids below are matched against APIError.errorId. All four requester values are the
     * same string, each paired with its own provider key.
     */
    companion object {
        private const val PASSWORD_OR_TOKEN_DATA_SIZE = 3
        private const val EXTRA_PASSWORD_TOKEN_SEPARATOR = ":"
        private const val EXTRA_PASSWORD_DATA_PREFIX = "entrance_method_prefix"
        private const val REGISTER_VIA_INSTAGRAM = "registrationViaInstagram"
        private const val REGISTER_VIA_VK = "registrationViaVkontakte"
        private const val REGISTER_VIA_FACEBOOK = "registrationViaFacebook"
        private const val REGISTER_VIA_GOOGLE = "registrationViaGoogle"
        private const val REGISTRATION_INSTAGRAM_REQUESTER_LOGIN = "requesterLogin"
        private const val REGISTRATION_VK_REQUESTER_LOGIN = "requesterLogin"
        private const val REGISTRATION_FACEBOOK_REQUESTER_LOGIN = "requesterLogin"
        private const val REGISTRATION_GOOGLE_REQUESTER_LOGIN = "requesterLogin"
        private const val REGISTRATION_USER_DATA = "registrationUserData"
        private const val CANCELLED = "cancelled"
        private const val ACCOUNT_DISABLED = "account_disabled"
        private const val ACCOUNT_BANNED = "account_banned"
        private const val NOT_FOUND = "not_found"
        private const val EXISTING_EMAIL = "existing_email"
    }
}
