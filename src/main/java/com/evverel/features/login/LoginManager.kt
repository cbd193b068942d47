/*
 * Runs one login attempt at a time for an activity that implements LoginView, by email and
 * password, through a social provider, or from a saved credential. Each entry point records the
 * entrance method and clears stored authorization, then fetches a fresh access token before the
 * provider-specific request runs. Results come back through network callbacks and the LoginHelper
 * listener, which store the user, report the login to statistics, and may save a credential before
 * sending the view to the main screen. The activity, view and entrance method are shared state, so
 * init must come before any login call and destroy releases them.
 */
package com.evverel.features.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.evverel.R
import com.evverel.advertisements.free.UserRewardParser
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.auth.EntranceMethod
import com.evverel.core.stats.AppEventsFacebookLogger
import com.evverel.core.stats.appsflyer.AFTracking
import com.evverel.core.stats.firebase.FirebaseStatisticManager
import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUpdateCallback
import com.evverel.features.signup.RegisterActivity
import com.evverel.features.signup.view.FacebookUserRequester
import com.evverel.features.smartlock.OnSaveCredentialsListener
import com.evverel.features.smartlock.SmartLockManager
import com.evverel.features.social.LoginHelper
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.facebook.FacebookProfile
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.auth.LoginRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.request.user.ActivateUserRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.google.android.gms.auth.api.credentials.Credential
import com.safedk.android.utils.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginManager(
    private val afTracking: AFTracking,
    private val userManager: UserManager,
    private val appEventFacebookLogger: AppEventsFacebookLogger,
    internal val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val firebaseStatisticManager: FirebaseStatisticManager,
    private val localStorage: LocalStorage
) {
    /**
     * Set by init and cleared by destroy; the smart lock and Facebook fallbacks dereference it
     * with !!, so they need a bound activity.
     */
    private var activity: OnResultSubscriptionActivity? = null
    /**
     * Each loginVia* call sets this before any request starts; handleError and the listener's
     * onUserNotFound branch on it later.
     */
    private lateinit var entranceMethod: EntranceMethod

    private var loginView: LoginView? = null
    /**
     * Built just before a request (email) or after a successful social login, then read when
     * saving to smart lock.
     */
    private lateinit var loginUserCredential: Credential
    private var loginHelper: LoginHelper? = null
    /**
     * Passed into every login and sign-up request and cleared by destroy.
     */
    var localNotificationCode: String? = null

    /**
     * Rebinds only when a different activity arrives, so a repeat call keeps the existing
     * LoginHelper; the activity must also implement LoginView, or the cast throws.
     */
    fun init(activity: OnResultSubscriptionActivity) {
        if (this.activity != activity) {
            this.activity = activity
            loginHelper = LoginHelper(activity)
            loginView = activity as LoginView
        }
    }

    /**
     * The stored password field is expected to read "entrance_method_prefix:<ordinal>:<secret>",
     * for example "entrance_method_prefix:0:ab:c", which yields ordinal 0 and secret "ab:c".
     */
    fun loginViaUserCredential(credential: Credential) {
        val passwordOrToken = credential.password
        if (passwordOrToken == null ||
            !isValidPasswordOrTokenData(passwordOrToken)
        ) {
            loginView?.onLoginError(R.string.errors_something_went_wrong)
            return
        }
        entranceMethod = extractEntranceMethod(passwordOrToken)
        // A site credential holds the account password and goes through email login; any other
        // method's credential holds an access token and skips the login request.
        if (entranceMethod == EntranceMethod.ON_SITE) {
            val password = extractPasswordOrToken(passwordOrToken)
            loginViaEmail(credential.name!!, password)
        } else {
            val token = extractPasswordOrToken(passwordOrToken)
            loginViaToken(token)
        }
    }

    private fun isValidPasswordOrTokenData(passwordOrToken: String): Boolean {
        // With limit 3 the split has exactly three parts whenever the string contains at least two
        // colons, so this accepts any secret after the prefix and index.
        return passwordOrToken.startsWith("entrance_method_prefix") && passwordOrToken.split(":", limit = 3).size == 3
    }

    private fun extractPasswordOrToken(passwordOrToken: String): String {
        // The split stops after the second colon, so a password or token that itself contains a
        // colon is kept whole in the third part.
        return passwordOrToken.split(":", limit = 3)[2]
    }

    private fun extractEntranceMethod(passwordOrToken: String): EntranceMethod {
        // The middle part must be a decimal index within EntranceMethod.values(); splitting
        // without a limit still leaves that part at index 1.
        return EntranceMethod.values()[passwordOrToken.split(":")[1].toInt()]
    }

    /**
     * Restores the session from a saved token by storing it and reloading the current user, with
     * no login request.
     */
    private fun loginViaToken(token: String) {
        localStorage.setAccessToken(token)
        userManager.forceUpdateCurrentUser(object : UserUpdateCallback() {
            override fun onSuccess(currentUser: User) {
                handleValidUserResponse(currentUser)
                loginView?.proceedToMain()
            }

            override fun onError(apiError: APIError) {
                loginView?.onLoginError(apiError.errorMessageResource)
            }
        })
    }

    fun loginViaEmail(userName: String, password: String) {
        entranceMethod = EntranceMethod.ON_SITE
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

    // Perform login after we have valid access token
    private fun performLogin(function: () -> Unit) {
        loginView?.showLoading()
        localStorage.clearAuthorization()
        fetchAccessToken({ function() })
    }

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

    private fun makeAuthenticateRequest(userName: String, password: String) {
        // Prepared before the request so handleLoginResponse can save it to smart lock once the
        // server accepts the login.
        loginUserCredential = SmartLockManager.prepareCredentials(userName, password, entranceMethod = entranceMethod)
        LoginRequest(userName, password, localNotificationCode, emailLoginCallback).execute()
    }

    /**
     * The getter builds a new callback on each access.
     */
    private val emailLoginCallback: NetworkActionCallback<LoginResponse>
        get() = NetworkActionCallback { response ->
            val error = response.error
            if (error == null) {
                handleLoginResponse(response)
            } else {
                handleError(error)
            }
        }

    private fun handleLoginResponse(response: ResponseWrapper<LoginResponse>) {
        // The token is stored even when the response has no user; in that case nothing else
        // happens and loading is not hidden.
        localStorage.setAccessToken(response.result?.getToken())
        val user = response.result?.user
        if (user != null) {
            if (!user.isActive()) {
                loginView?.hideLoading()
                // The dialog's action sends the activation request; ActivationResponseCallback
                // finishes the login if it succeeds.
                loginView?.showActivationRequiredDialog { activateUserRequest(user) }
            } else {
                UserRewardParser.parseUserRewards(user.userRewards, localStorage)
                firebaseStatisticManager.logUserData(user)
                // The remote config refresh and the smart lock save run concurrently on the IO
                // dispatcher; the view is updated on the main dispatcher only after both complete.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        val firebaseUpdate = async { firebaseRemoteConfigManager.updateConfigSuspend() }
                        val saveToSmartLock = async {
                            trySaveToSmartLockSuspend(loginUserCredential)
                        }
                        // Wait for both calls to finish before proceeding with the main flow
                        firebaseUpdate.await()
                        saveToSmartLock.await()
                    }
                    loginView?.hideLoading()
                    handleValidUserResponse(user)
                    loginView?.proceedToMain()
                }
            }
        }
    }

    private fun activateUserRequest(user: User) {
        ActivateUserRequest(ActivationResponseCallback(user)).execute()
    }

    /**
     * A fresh listener object is created on each access.
     */
    private val onLoggedInListener: LoginHelper.LoginListener
        get() {
            return object : LoginHelper.LoginListener {

                override fun onLoggedIn(loginResponse: LoginResponse) {
                    checkUserExistence(loginResponse)
                }

                override fun onUserNotFound(userData: Parcelable) {
                    loginView?.hideLoading()
                    // Only these three providers open registration here; for other methods the
                    // listener hides loading and does nothing more.
                    when (entranceMethod) {
                        EntranceMethod.INSTAGRAM -> proceedToInstagramSignUp(userData)
                        EntranceMethod.VKONTAKTE -> proceedToVkSignUp(userData)
                        EntranceMethod.GOOGLE -> proceedToGoogleSignUp(userData)
                        else -> { /*NO OP*/ }
                    }
                }

                override fun onError(error: APIError) {
                    loginView?.hideLoading()
                    // A "cancelled" error id is treated as the user closing the provider dialog
                    // rather than as a failure.
                    if ("cancelled" == error.errorId) {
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
        }

    private fun proceedToInstagramSignUp(userData: Parcelable) {
        val registerIntent = Intent(activity, RegisterActivity::class.java)
        registerIntent.putExtra("registrationViaInstagram", "requesterLogin")
        registerIntent.putExtra("registrationUserData", userData)
        activity?.safedk_Context_startActivity(registerIntent)
    }

    private fun proceedToVkSignUp(userData: Parcelable) {
        val registerIntent = Intent(activity, RegisterActivity::class.java)
        registerIntent.putExtra("registrationViaVkontakte", "requesterLogin")
        registerIntent.putExtra("registrationUserData", userData)
        activity?.safedk_Context_startActivity(registerIntent)
    }

    /**
     * The Facebook sign-up intent carries no user data extra, unlike the other three.
     */
    private fun proceedToFacebookSignUp() {
        val registerIntent = Intent(activity, RegisterActivity::class.java)
        registerIntent.putExtra("registrationViaFacebook", "requesterLogin")
        activity?.safedk_Context_startActivity(registerIntent)
    }

    private fun proceedToGoogleSignUp(userData: Parcelable) {
        val registerIntent = Intent(activity, RegisterActivity::class.java)
        registerIntent.putExtra("registrationViaGoogle", "requesterLogin")
        registerIntent.putExtra("registrationUserData", userData)
        activity?.safedk_Context_startActivity(registerIntent)
    }

    internal
    /**
     * The checks run in order: disabled or banned accounts show the suspension dialog first, then
     * two Facebook-only cases, then the error's own message. It is also reached when the token
     * fetch fails, with entranceMethod already set.
     */
    fun handleError(error: APIError) {
        loginView?.hideLoading()
        if (error.errorId == "account_disabled" || error.errorId == "account_banned") {
            loginView?.showSuspendedDialog()
        } else if (entranceMethod == EntranceMethod.FACEBOOK && error.errorId == "not_found") {
            // If Facebook registration is switched off, a missing account is reported as a generic
            // failure.
            if (AppConfiguration.instance().isFacebookRegistrationEnabled) {
                proceedToFacebookSignUp()
            } else {
                loginView?.onLoginError(R.string.errors_operation_failed)
            }
        } else if (entranceMethod == EntranceMethod.FACEBOOK && error.errorId == "existing_email") {
            onFacebookExistingEmail()
        } else {
            loginView?.onLoginError(error.errorMessageResource)
        }
    }

    /**
     * Loading is shown again because handleError hid it just before; the Graph request fetches the
     * profile email to offer the existing account.
     */
    private fun onFacebookExistingEmail() {
        loginView?.showLoading()
        FacebookUserRequester(activity!!).requestUserFromFacebookGraphAfterUserNotFound(facebookUserRequestCallback)
    }

    private val facebookUserRequestCallback: FacebookUserRequester.FacebookUserRequesterCallback
        get() = object : FacebookUserRequester.FacebookUserRequesterCallback {
            override fun onFacebookUserRequestSucceeded(profile: FacebookProfile) {
                loginView?.hideLoading()
                loginView?.onExistingEmail(profile.email, localNotificationCode)
            }

            override fun onFacebookUserRequestFailed(error: APIError) {
                loginView?.hideLoading()
                loginView?.onLoginError(error.errorMessageResource)
            }
        }

    private fun checkUserExistence(loginResponse: LoginResponse) {
        when {
            // A social login that would create a new account is refused here; registration is
            // reached only through onUserNotFound.
            loginResponse.isNewUser -> {
                loginView?.hideLoading()
                loginView?.onLoginError(R.string.errors_user_not_found)
            }
            loginResponse.isDeactivatedUser -> {
                loginView?.hideLoading()
                // The token is stored before the dialog, so it is already in storage when the
                // activation request runs.
                localStorage.setAccessToken(loginResponse.getToken())
                loginView?.showActivationRequiredDialog { activateUserRequest(loginResponse.user!!) }
            }
            else -> {
                letUserIn(loginResponse)
            }
        }
    }

    /**
     * Mirrors handleValidUserResponse but initializes storage from the whole response and clears
     * the install invite token. The credential pairs the user id with the access token just
     * stored, so a later credential login takes the token path.
     */
    private fun letUserIn(loginResponse: LoginResponse) {
        val user = loginResponse.user
        if (user != null) {
            sendLoginEventToStats()
            initializeLoggedInUser(user)
            userManager.user = user
            localStorage.initializeUser(loginResponse)
            localStorage.clearInstalledInviteToken()
            UserRewardParser.parseUserRewards(user.userRewards, localStorage)
            loginUserCredential = SmartLockManager.prepareCredentials(
                user.uid,
                localStorage.getAccessToken(),
                user.avatarThumbUrl,
                entranceMethod
            )
            // Loading stays visible until the smart lock step finishes or is skipped.
            trySaveToSmartLock(loginUserCredential) {
                loginView?.hideLoading()
                loginView?.proceedToMain()
            }
        }
    }

    /**
     * When smart lock is disabled the action runs immediately; otherwise it runs only when the
     * save listener reports onActionFinish.
     */
    private fun trySaveToSmartLock(credential: Credential, action: () -> Unit) {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            val smartLockManager = SmartLockManager(activity!!)
            smartLockManager.credentialsListener = (object : OnSaveCredentialsListener() {
                override fun onActionFinish() {
                    action()
                }
            })
            smartLockManager.saveUserCredentials(credential)
        } else {
            action()
        }
    }

    internal suspend fun trySaveToSmartLockSuspend(credential: Credential) {
        // Resumes once the save flow calls the action; if the listener never fires, the coroutine
        // stays suspended.
        return suspendCoroutine { cont -> trySaveToSmartLock(credential) { cont.resume(Unit) } }
    }

    // Stores the valid user and reports the login to stats
    fun handleValidUserResponse(user: User) {
        // Shared by token login, email login and successful activation; it does not hide loading
        // or navigate.
        localStorage.initializeUser(user)
        sendLoginEventToStats()
        initializeLoggedInUser(user)
        userManager.user = user
    }

    /**
     * Only the bound activity can release the state, so destroying an older activity after a newer
     * init leaves the newer binding intact.
     */
    fun destroy(activity: Activity) {
        if (this.activity == activity) {
            this.activity = null
            this.loginView = null
            localNotificationCode = null
        }
    }

    private fun sendLoginEventToStats() {
        appEventFacebookLogger.sendLoginEventIfNeed()
        afTracking.trackUserLogin()
        firebaseStatisticManager.logLoginDate()
        firebaseStatisticManager.trackLogin()
    }

    private fun initializeLoggedInUser(user: User) {
        localStorage.setLoggedInUserId(user.uid)
        localStorage.setLoggedInUser(true)
        // If no activity is bound, a null context is passed.
        localStorage.initialize(activity?.applicationContext)
    }

    private fun fetchAccessToken(function: (() -> Unit)) {
        FetchAccessTokenRequest(object : BaseTokenCallback() {
            override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                // The base callback handles the response before the result is checked; a missing
                // result assumes the response carries an error.
                super.onNetworkActionDone(response)
                if (response.result != null) {
                    function()
                } else {
                    handleError(response.error!!)
                }
            }
        }).execute()
    }

    /**
     * Inner so it can reach loginView and handleError; the user is captured when the activation
     * dialog is shown.
     */
    private inner class ActivationResponseCallback(private val user: User) : NetworkActionCallback<ResponseOk> {
        override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
            val error = response.error
            if (error == null) {
                handleValidUserResponse(user)
                loginView?.proceedToMain()
            } else {
                handleError(error)
            }
        }
    }

    companion object {
        @JvmStatic
        fun Context.safedk_Context_startActivity(p1: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (p1 == null) {
                return
            }
            startActivity(p1)
        }
    }
}
