/*
 * Signs the user in with Google and then either logs into the app backend (login) or links Google
 * to the current app account (connect). Both flows reuse the last unexpired signed-in account,
 * else try a silent sign-in, else launch the interactive sign-in screen with a request code that
 * onActivityResult uses to resume the matching flow. The sign-in client and its options are built
 * lazily once and kept for later calls. Results reach callers through listeners held in fields.
 * Login fetches an API access token before sending the Google ID token, while connect submits the
 * ID token directly.
 */
package com.evverel.social.google

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.evverel.configuration.AppConfiguration
import com.evverel.network.error.APIError
import com.evverel.network.error.DefaultErrorMapper
import com.evverel.network.error.ErrorCreator
import com.evverel.network.error.GoogleErrorMapper
import com.evverel.network.request.auth.ExternalAuthorizationRequest
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.social.SocialAccessToken
import com.evverel.network.social.SocialAccessTokenSubmitter
import com.evverel.network.social.SocialService
import com.evverel.network.utils.ResponseWrapper
import com.evverel.social.LoginHelper
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.social.SocialNetworkConnector
import com.evverel.util.log.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GoogleConnector : SocialNetworkConnector() {

    /**
     * These request codes tell the two flows apart when the sign-in screen returns, and
     * onActivityResult leaves every other code to other listeners.
     */
    private val RC_AUTH = 567
    private val RC_CONNECT = 568
    private var googleSignInClient: GoogleSignInClient? = null
    private var googleSignInOptions: GoogleSignInOptions? = null
    private var onLoginListener: LoginHelper.LoginListener? = null
    private var localNotificationCode: String? = null
    /**
     * Holds the Google ID token from the login flow; connect resets it to null and never sets it.
     */
    var googleAccessToken: String? = null
        private set

    override fun getServiceName(): String {
        return "google"
    }

    fun login(activity: OnResultSubscriptionActivity, localNotificationCode: String?, loginListener: LoginHelper.LoginListener) {
        onLoginListener = loginListener
        this.localNotificationCode = localNotificationCode
        // Registering before any sign-in screen is launched lets the later result reach
        // onActivityResult.
        activity.addActivityResultListener(this)
        createGoogleClient(activity)

        val account = GoogleSignIn.getLastSignedInAccount(activity)
        // An expired cached account is not reused and falls through to silent sign-in.
        if (account != null && !account.isExpired) {
            startLoginFlowWithGoogleAccount(account)
        } else {
            trySilentSignIn { googleSignInAccount ->
                if (googleSignInAccount == null) {
                    startGoogleSignIn(activity, RC_AUTH)
                } else {
                    startLoginFlowWithGoogleAccount(googleSignInAccount)
                }
            }
        }
    }

    fun connect(activity: OnResultSubscriptionActivity, onConnectedListener: OnConnectedListener) {
        activity.addActivityResultListener(this)
        // This field is declared in the superclass, and the connect callbacks read it later.
        this.onConnectedListener = onConnectedListener
        googleAccessToken = null
        createGoogleClient(activity)

        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null && !account.isExpired) {
            startConnectFlowWithGoogleAccount(account)
        } else {
            trySilentSignIn { googleSignInAccount ->
                if (googleSignInAccount == null) {
                    startGoogleSignIn(activity, RC_CONNECT)
                } else {
                    startConnectFlowWithGoogleAccount(googleSignInAccount)
                }
            }
        }
    }

    private fun createGoogleClient(activity: OnResultSubscriptionActivity) {
        // Only the first call builds a client, so later activities passed in reuse the client
        // created for the first one.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(activity, getGoogleSignInOptions())
        }
    }

    private fun getGoogleSignInOptions(): GoogleSignInOptions {
        // The options are built on first use and cached through also, so the same ID-token request
        // is reused.
        return googleSignInOptions ?: GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(AppConfiguration.instance().getGoogleSignInKey())
                .build()
                .also { googleSignInOptions = it }
    }

    private fun trySilentSignIn(function: (GoogleSignInAccount?) -> Unit) {
        // The callback receives the account on success, or null when there is no client or the
        // task fails with ApiException; callers treat null as the cue to show the interactive
        // sign-in.
        if (googleSignInClient?.silentSignIn() != null) {
            googleSignInClient?.silentSignIn()?.addOnCompleteListener { task ->
                try {
                    function(task.getResult(ApiException::class.java))
                } catch (e: ApiException) {
                    function(null)
                }
            }
        } else {
            function(null)
        }
    }

    private fun startGoogleSignIn(activity: OnResultSubscriptionActivity, requestCode: Int) {
        // Both flows call createGoogleClient before reaching here, so the client is already set.
        val signInIntent = googleSignInClient!!.signInIntent
        activity.startActivityForResult(signInIntent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        Logger.d("GoogleSignIn", "onActivityResult()")
        // Returning false for unknown codes signals that this connector did not consume the
        // result.
        if (requestCode != RC_AUTH && requestCode != RC_CONNECT) {
            return false
        }
        return when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    RC_AUTH -> {
                        // The Task returned from this call is always completed, no need to attach
                        // a listener.
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        // The false or true flag selects the login or connect continuation.
                        handleGoogleSignInResult(task, false)
                        true
                    }
                    RC_CONNECT -> {
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        handleGoogleSignInResult(task, true)
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                // Any non-OK result, including a user backing out, is reported as a cancellation
                // to the listener of the flow that matches the request code.
                val errorCreator = ErrorCreator(DefaultErrorMapper())
                val error = errorCreator.errorForErrorId(APIError.CANCELLED)
                if (requestCode == RC_AUTH) {
                    onLoginListener?.onError(error)
                } else {
                    onConnectedListener?.onError(error)
                }
                true
            }
        }
    }

    /**
     * The connect flag routes success and failure to the connect listener when true and to the
     * login listener when false.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>, connect: Boolean) {
        try {
            // A failed sign-in is logged and reported to the listener of the current flow.
            val account = completedTask.getResult(ApiException::class.java)
            // A null account with no exception notifies neither listener.
            account?.let {
                Logger.d("GoogleSignIn", "signInResult:success! Account = $it")
                if (connect) {
                    startConnectFlowWithGoogleAccount(it)
                } else {
                    startLoginFlowWithGoogleAccount(it)
                }
            }
        } catch (e: ApiException) {
            Logger.d("GoogleSignIn", "signInResult:failed code=${e.statusCode}")
            // Every ApiException status maps to the same generic social_error; the status code is
            // only logged.
            val error = APIError("social_error", GoogleErrorMapper().getErrorStringId("social_error"))
            if (connect) {
                onConnectedListener?.onError(error)
            } else {
                onLoginListener?.onError(error)
            }
        }

    }

    private fun startLoginFlowWithGoogleAccount(googleSignInData: GoogleSignInAccount) {
        // The stored value is the ID token, which getGoogleSignInOptions requested through
        // requestIdToken.
        googleAccessToken = googleSignInData.idToken
        // The profile requires a non-null ID token, so an account without one stops the login
        // here.
        val profile = GoogleProfile(googleSignInData.email, googleSignInData.idToken!!, googleSignInData.displayName, googleSignInData.photoUrl)
        fetchEvveRelApiAccessToken(profile)
    }

    private fun fetchEvveRelApiAccessToken(googleSignInData: GoogleProfile) {
        val fetchTokenRequest = FetchAccessTokenRequest(object : BaseTokenCallback() {
            override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                super.onNetworkActionDone(response)
                // A non-null result means the API token was obtained, and only then is the Google
                // token exchanged; otherwise the response error is passed to the login listener.
                if (response.result != null) {
                    tryLoginWithGoogle(googleSignInData)
                } else {
                    onLoginListener?.onError(response.error!!)
                }
            }
        })
        fetchTokenRequest.execute()
    }

    private fun tryLoginWithGoogle(googleProfile: GoogleProfile) {
        ExternalAuthorizationRequest(googleProfile.idToken, "google", localNotificationCode, {
            it.error?.let {
                val errorMapper = GoogleErrorMapper()
                // not_found hands over the whole profile so the caller can continue to
                // registration, existing_email passes only the email, and banned or disabled
                // accounts get their own mapped message.
                when (it.errorId) {
                    "not_found" -> onLoginListener?.onUserNotFound(googleProfile)
                    "existing_email" -> onLoginListener?.onEmailExist(googleProfile.email)
                    "account_banned", "account_disabled" -> {
                        val errorCreator = ErrorCreator(errorMapper)
                        // A null error id maps through an empty id.
                        val error = errorCreator.errorForErrorId(it.errorId ?: "")
                        onLoginListener?.onError(error)
                    }
                    else -> onLoginListener?.onError(APIError("social_error", errorMapper.getErrorStringId("social_error")))
                }
            } ?: run {
                val result = it.result
                result?.let { onLoginListener?.onLoggedIn(it) }
            }

            // The listener is cleared after any outcome, so it receives at most one callback per
            // login call until login sets a new one.
            onLoginListener = null
        }).execute()
    }

    private fun startConnectFlowWithGoogleAccount(googleSignInAccount: GoogleSignInAccount) {
        val submitter = SocialAccessTokenSubmitter()
        // The connect listener is captured now, so replacing the field later does not redirect
        // this submission.
        submitter.withSubmitCallback(getTokenSubmittedCallback(onConnectedListener))
                .pushTokenToServer(SocialService.Google(), SocialAccessToken(googleSignInAccount.idToken))
    }

    private fun getTokenSubmittedCallback(listener: OnConnectedListener): SocialAccessTokenSubmitter.OnTokenSubmittedListener {
        return object : SocialAccessTokenSubmitter.OnTokenSubmittedListener {
            override fun onTokenUpdated() {
                listener.onConnected()
            }

            override fun onError(apiError: APIError) {
                val errorCreator = ErrorCreator(GoogleErrorMapper())
                // The backend error id is mapped again through GoogleErrorMapper to get a
                // Google-specific message.
                val error = errorCreator.errorForErrorId(apiError.errorId)
                listener.onError(error)
            }
        }
    }

    override fun disconnect(context: Context, onDisconnectedListener: OnDisconnectedListener) {
        super.disconnect(context, onDisconnectedListener)
        // Access is revoked after the superclass disconnect runs; if no login or connect created a
        // client on this instance, nothing is revoked.
        googleSignInClient?.revokeAccess()
    }

    fun logout() {
        // Only the Google session is signed out; no backend request is made here.
        googleSignInClient?.signOut()
    }
}
