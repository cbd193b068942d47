/*
 * Signs a user in with a Google account, then either logs in to the app's backend or links the
 * Google ID token to the current account. Both login and connect reuse a lazily built Google
 * client. Each tries the last signed-in account first, then a silent sign-in, and finally launches
 * the interactive sign-in screen, whose result comes back through onActivityResult keyed by
 * request code. Login fetches an API access token and then calls external authorization with the
 * ID token, while connect submits the token through SocialAccessTokenSubmitter. Listeners and the
 * notification code live in fields, so login or connect must run before the activity result they
 * rely on.
 */
package com.evverel.features.social.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.social.LoginHelper
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.SocialNetworkConnector
import com.evverel.network.error.APIError
import com.evverel.network.error.DefaultErrorMapper
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.social.GoogleErrorMapper
import com.evverel.network.request.auth.ExternalAuthorizationRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.social.SocialAccessToken
import com.evverel.network.social.SocialAccessTokenSubmitter
import com.evverel.network.social.SocialService
import com.evverel.network.utils.ResponseWrapper
import com.evverel.util.log.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleConnector : SocialNetworkConnector() {

    /**
     * These request codes let onActivityResult tell a login launch (RC_AUTH) from a connect launch
     * (RC_CONNECT).
     */
    private val RC_AUTH: Int = 567
    private val RC_CONNECT: Int = 568
    /**
     * Built once by createGoogleClient and kept for later sign-in, revoke and sign-out calls; it
     * stays null until login or connect runs.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Set by login and cleared once the backend login callback finishes, so each login reports to
     * its listener at most once.
     */
    private var onLoginListener: LoginHelper.LoginListener? = null
    private var localNotificationCode: String? = null
    private var googleSignInOptions: GoogleSignInOptions? = null
    /**
     * Holds the ID token of the account used by the latest login; connect resets it to null and
     * never sets it.
     */
    var googleAccessToken: String? = null
        private set

    override fun getServiceName(): String = "google"

    fun login(
        activity: OnResultSubscriptionActivity,
        localNotificationCode: String?,
        loginListener: LoginHelper.LoginListener
    ) {
        // The listener and code are stored before anything starts because the backend callback
        // reads them later; registering with the activity routes the sign-in screen's result back
        // here.
        onLoginListener = loginListener
        this.localNotificationCode = localNotificationCode
        activity.addActivityResultListener(this)

        createGoogleClient(activity)
        val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
        // An unexpired cached account skips both the silent and the interactive sign-in.
        if (lastAccount != null && lastAccount.isExpired.not()) {
            startLoginFlowWithGoogleAccount(lastAccount)
        } else {
            // Silent sign-in yields null on failure, and then the interactive sign-in screen is
            // launched with RC_AUTH.
            trySilentSignIn { signInAccount: GoogleSignInAccount? ->
                signInAccount?.let {
                    startLoginFlowWithGoogleAccount(it)
                } ?: startGoogleSignIn(activity, RC_AUTH)
            }
        }
    }

    override fun connect(
        activity: OnResultSubscriptionActivity,
        onConnectedListener: OnConnectedListener
    ) {
        activity.addActivityResultListener(this)
        this.onConnectedListener = onConnectedListener
        // Cleared at the start of a connect, and the connect flow never sets it again.
        googleAccessToken = null
        createGoogleClient(activity)
        val lastAccount = GoogleSignIn.getLastSignedInAccount(activity)
        if (lastAccount != null && lastAccount.isExpired.not()) {
            startConnectFlowWithGoogleAccount(lastAccount)
        } else {
            trySilentSignIn { signInAccount: GoogleSignInAccount? ->
                signInAccount?.let {
                    startConnectFlowWithGoogleAccount(it)
                } ?: startGoogleSignIn(activity, RC_CONNECT)
            }
        }
    }

    private fun createGoogleClient(activity: OnResultSubscriptionActivity) {
        // The client is built only once per connector, so later calls keep the options from the
        // first build.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(activity, getGoogleSignInOptions())
        }
    }

    private fun getGoogleSignInOptions(): GoogleSignInOptions {
        if (googleSignInOptions == null) {
            // Requests the email and an ID token for the configured sign-in key; that ID token is
            // what both flows send to the backend.
            googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(
                    AppConfiguration.instance().googleSignInKey
                )
                .build()
        }
        return googleSignInOptions!!
    }

    private fun trySilentSignIn(signInCallback: (GoogleSignInAccount?) -> Unit) {
        // With no client the callback gets null at once, which leads to the interactive sign-in.
        if (googleSignInClient?.silentSignIn() != null) {
            googleSignInClient?.silentSignIn()
                ?.addOnCompleteListener {
                    try {
                        // getResult rethrows a task failure as ApiException, and the catch below
                        // turns it into a null account.
                        val signInResult = it.getResult<ApiException>(ApiException::class.java)
                        signInCallback.invoke(signInResult)
                    } catch (exception: ApiException) {
                        signInCallback.invoke(null)
                    }
                }
        } else {
            signInCallback.invoke(null)
        }
    }

    private fun startGoogleSignIn(
        activity: OnResultSubscriptionActivity,
        requestCode: Int
    ) {
        // The !! depends on createGoogleClient having run first, which both callers do.
        val signInIntent = googleSignInClient!!.signInIntent
        activity.startActivityForResult(signInIntent, requestCode)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ): Boolean {
        Logger.d("GoogleSignIn", "onActivityResult()")
        // Any other request code returns false, leaving that result unhandled here.
        if (requestCode == RC_AUTH || requestCode == RC_CONNECT) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == RC_AUTH) {
                    // Example: RC_AUTH with RESULT_OK reads the account from the returned intent
                    // and continues the login flow (connect = false).
                    val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                    handleGoogleSignInResult(task, false)
                    return true
                } else if (requestCode == RC_CONNECT) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                    handleGoogleSignInResult(task, true)
                    return true
                }
            } else {
                // Any non-OK result is reported as "cancelled". It goes to the listener of the
                // flow that matches the request code.
                val apiError = ErrorCreator(DefaultErrorMapper()).errorForErrorId(
                    "cancelled"
                )
                if (requestCode == RC_AUTH) {
                    onLoginListener?.onError(apiError)
                } else {
                    onConnectedListener?.onError(apiError)
                }
                return true
            }
        }
        return false
    }

    /**
     * On ApiException the failure is logged and reported to the listener of the current flow.
     */
    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>, connect: Boolean) {
        try {
            // If the result is null, neither flow continues and no listener is notified.
            task.getResult(ApiException::class.java)?.let { signInAccount ->
                Logger.d("GoogleSignIn", "signInResult:success! Account = $signInAccount")
                if (connect) {
                    startConnectFlowWithGoogleAccount(signInAccount)
                } else {
                    startLoginFlowWithGoogleAccount(signInAccount)
                }
            }
        } catch (exception: ApiException) {
            Logger.d("GoogleSignIn", "signInResult:failed code=" + exception.statusCode)
            // The status code is only logged; the listener always receives the same generic
            // social_error.
            val apiErrorSocial = APIError(
                "social_error",
                GoogleErrorMapper().getErrorStringId("social_error")
            )
            if (connect) {
                onConnectedListener?.onError(apiErrorSocial)
            } else {
                onLoginListener?.onError(apiErrorSocial)
            }
        }
    }

    private fun startLoginFlowWithGoogleAccount(account: GoogleSignInAccount) {
        // The !! below throws if the account carries no ID token.
        googleAccessToken = account.idToken
        val googleSignInData = GoogleProfile(
            account.email, account.idToken!!,
            account.displayName, account.photoUrl
        )
        fetchEvveRelApiAccessToken(googleSignInData)
    }

    private fun fetchEvveRelApiAccessToken(googleSignInData: GoogleProfile) {
        // The backend access token is fetched first; only a response with a result lets the Google
        // login proceed.
        FetchAccessTokenRequest(
            object : BaseTokenCallback() {
                override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                    super.onNetworkActionDone(response)
                    if (response.result != null) {
                        tryLoginWithGoogle(googleSignInData)
                    } else {
                        // The !! assumes that a response without a result carries an error.
                        onLoginListener?.onError(response.error!!)
                    }
                }
            }
        ).execute()
    }

    private fun tryLoginWithGoogle(profile: GoogleProfile) {
        // Sends the Google ID token under the service name "google" together with the stored
        // notification code.
        ExternalAuthorizationRequest(
            profile.idToken,
            "google",
            localNotificationCode,
            loginCallback@{ response: ResponseWrapper<LoginResponse> ->
                val listener = onLoginListener

                // Backend error ids choose the outcome: banned or disabled accounts get mapped
                // errors, not_found passes the profile to onUserNotFound, existing_email reports
                // the email, and anything else becomes a generic social_error.
                if (response.error != null) {
                    val errorMapper = GoogleErrorMapper()
                    when (response.error.errorId) {
                        "account_banned",
                        "account_disabled" -> {
                            val evveRelError =
                                ErrorCreator(errorMapper).errorForErrorId(response.error.errorId)
                            listener?.onError(evveRelError)
                        }
                        "not_found" -> {
                            listener?.onUserNotFound(profile)
                        }
                        "existing_email" -> {
                            listener?.onEmailExist(profile.email)
                            // This branch clears the listener and returns early; the clearing at
                            // the end covers every other branch.
                            onLoginListener = null
                            return@loginCallback
                        }
                        else -> {
                            val connectionErrorStringId: Int =
                                errorMapper.getErrorStringId("social_error")
                            val apiErrorSocial = APIError(
                                "social_error",
                                connectionErrorStringId
                            )
                            listener?.onError(apiErrorSocial)
                        }
                    }
                } else {
                    // A success without a result notifies no one.
                    response.result?.let { listener?.onLoggedIn(it) }
                }

                onLoginListener = null
            }).execute()
    }

    private fun startConnectFlowWithGoogleAccount(account: GoogleSignInAccount) {
        // The !! requires connect to have set the listener; the ID token goes to the server as a
        // Google social access token.
        SocialAccessTokenSubmitter()
            .withSubmitCallback(getTokenSubmittedCallback(onConnectedListener!!))
            .pushTokenToServer(
                SocialService.Google(),
                SocialAccessToken(account.idToken)
            )
    }

    private fun getTokenSubmittedCallback(listener: OnConnectedListener): SocialAccessTokenSubmitter.OnTokenSubmittedListener {
        return object : SocialAccessTokenSubmitter.OnTokenSubmittedListener {
            override fun onTokenUpdated() {
                listener.onConnected()
            }

            override fun onError(apiError: APIError) {
                // Server error ids are mapped again through the Google error mapper before they
                // reach the listener.
                val evveRelError = ErrorCreator(GoogleErrorMapper()).errorForErrorId(
                    apiError.errorId
                )
                listener.onError(evveRelError)
            }
        }
    }

    override fun disconnect(context: Context, onDisconnectedListener: OnDisconnectedListener) {
        // The base disconnect runs first, then Google access is revoked if a client was ever
        // created.
        super.disconnect(context, onDisconnectedListener)
        googleSignInClient?.revokeAccess()
    }

    fun logout() {
        // Signs out of Google only; with no client, because neither login nor connect ran, this
        // does nothing.
        googleSignInClient?.signOut()
    }
}
