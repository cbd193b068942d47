/*
 * Reads, saves, updates and deletes Smart Lock credentials through a GoogleApiClient tied to an
 * activity whose lifecycle it observes. Each public operation goes through connectGoogleApi, which
 * runs the action at once on a connected client or else builds a new client and runs the action
 * from onConnected. Results reach credentialsListener straight from the API callbacks or, when a
 * status carries a resolution, after the activity returns a result under one of three request
 * codes handled by activityResultListener. On destroy the client is disconnected and the activity
 * reference dropped, after which no new client can be built and later operations do nothing.
 */
package com.evverel.smartlock

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.statistics.gtm.definitions.EntranceMethod
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status

/**
 * Manager to read and save user credentials with Credentials API SmartLock.
 */
class SmartLockManager(activity: OnResultSubscriptionActivity?) : LifecycleObserver {
    /**
     * A var so onDestroy can clear it; once null, client creation returns null and resolutions are
     * skipped.
     */
    private var _activity: OnResultSubscriptionActivity? = activity

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Every callback is invoked with ?., so a null listener silently drops outcomes.
     */
    var credentialsListener: CredentialsListener? = null

    init {
        // Registers for ON_DESTROY so the client is disconnected along with the activity.
        activity?.lifecycle?.addObserver(this)
    }

    fun getSavedUserCredentials() {
        connectGoogleApi {
            val result = Auth.CredentialsApi.request(googleApiClient, createCredentialsRequest())

            result.setResultCallback { requestResult ->
                if (requestResult.status.isSuccess) {
                    credentialsListener?.onReadSuccess(requestResult.credential)
                } else {
                    // Checked before hasResolution, so SIGN_IN_REQUIRED reports empty even if a
                    // resolution is offered; other resolvable statuses open a chooser whose result
                    // arrives under RC_READ.
                    if (requestResult.status.statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
                        credentialsListener?.onReadEmpty()
                    } else if (requestResult.status.hasResolution()) {
                        startResolutionForResult(requestResult.status, RC_READ)
                    } else {
                        credentialsListener?.onReadEmpty()
                    }
                }
            }
        }
    }

    /**
     * Rereads the stored credential and saves a copy with the new picture; a failed read or
     * missing credential ends silently without any listener call.
     */
    fun tryUpdateUserCredentialAvatar(pictureUrl: String?) {
        connectGoogleApi {
            val result = Auth.CredentialsApi.request(googleApiClient, createCredentialsRequest())
            result.setResultCallback { replyResult ->
                val credential = replyResult.credential
                if (replyResult.status.isSuccess && credential != null) {
                    saveUserCredentials(updateAvatarUrl(credential, pictureUrl))
                }
            }
        }
    }

    /**
     * On an unresolvable failure, the default credential from prepareCredentials() is deleted
     * first and onActionFailed fires only from the delete callback.
     */
    fun saveUserCredentials(credential: Credential) {
        connectGoogleApi {
            val result = Auth.CredentialsApi.save(googleApiClient, credential)
            result.setResultCallback { status ->
                when {
                    status.isSuccess -> credentialsListener?.onSaveSuccess()
                    status.hasResolution() -> startResolutionForResult(status, RC_SAVE)
                    else -> clearUserCredentials {
                        credentialsListener?.onActionFailed()
                    }
                }
            }
        }
    }

    /**
     * A client that exists but is not connected is replaced rather than reconnected, so the new
     * connection listener carries this action; with no activity googleApiClient becomes null and
     * the action is dropped.
     */
    private fun connectGoogleApi(onConnectedAction: () -> Unit) {
        if (googleApiClient != null && googleApiClient!!.isConnected) {
            onConnectedAction()
        } else {
            googleApiClient = createCredentialsClient(_activity, onConnectedAction)
            googleApiClient?.connect()
        }
    }

    private fun createCredentialsClient(context: Context?, onConnectedAction: () -> Unit): GoogleApiClient? {
        context ?: return null

        val googleClientConnectionListener = getGoogleClientConnectionListener(onConnectedAction)

        val credentialsOptions = CredentialsOptions
            .Builder()
            .forceEnableSaveDialog()
            .build()

        return GoogleApiClient.Builder(context)
            .addConnectionCallbacks(googleClientConnectionListener)
            .addOnConnectionFailedListener(googleClientConnectionListener)
            .addApi(Auth.CREDENTIALS_API, credentialsOptions)
            .build()
    }

    /**
     * Asks only for password credentials, with no identity providers.
     */
    private fun createCredentialsRequest(): CredentialRequest =
        CredentialRequest
            .Builder()
            .setPasswordLoginSupported(true)
            .build()

    private fun getGoogleClientConnectionListener(onConnectedAction: () -> Unit) =
        GoogleClientConnectionListener(onConnectedAction)

    /**
     * Inner so it can reach credentialsListener and the resolution helpers; each client gets its
     * own instance holding the action to run once connected.
     */
    private inner class GoogleClientConnectionListener(private val onConnectedAction: () -> Unit) : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        override fun onConnectionFailed(result: ConnectionResult) {
            // After a resolvable connection failure, an OK result under RC_REQUEST_CODE calls
            // connect() on this same client, so onConnected then runs the stored action.
            if (result.hasResolution()) {
                startResolutionForResult(result, RC_REQUEST_CODE)
            } else {
                credentialsListener?.onActionFailed()
            }
        }

        override fun onConnected(connectionHint: Bundle?) {
            onConnectedAction()
        }

        // Suspension is not reported to the listener.
        override fun onConnectionSuspended(cause: Int) {
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // A client that is still connecting is not disconnected here.
        if (googleApiClient != null && googleApiClient!!.isConnected) {
            googleApiClient?.disconnect()
        }
        _activity = null
    }

    /**
     * JvmOverloads gives Java callers a no-argument form; action runs whatever the delete outcome.
     */
    @JvmOverloads
    fun clearUserCredentials(action: () -> Unit = {}) {
        connectGoogleApi {
            // Deletes the credential built from defaults: no name, no picture, suffix null, so the
            // password ends in ":null".
            val deleteUserCredentials = Auth.CredentialsApi.delete(googleApiClient, prepareCredentials())
            deleteUserCredentials.setResultCallback { action() }
        }
    }

    private fun startResolutionForResult(status: Status, requestCode: Int) {
        // Does nothing once _activity is null; the listener is registered before launching so the
        // result can be routed back here.
        _activity?.also {
            it.addActivityResultListener(activityResultListener)
            status.startResolutionForResult(_activity, requestCode)
        }
    }

    private fun startResolutionForResult(connectionResult: ConnectionResult, requestCode: Int) {
        _activity?.also {
            it.addActivityResultListener(activityResultListener)
            connectionResult.startResolutionForResult(_activity, requestCode)
        }
    }

    /**
     * Returns false for foreign request codes so other handlers can take them, and true for its
     * own; any non-OK result, including a cancel, reports onActionFailed for all three codes.
     */
    private val activityResultListener = OnResultSubscriptionActivity.OnActivityResultListener { requestCode, resultCode, data ->
        if (!isSmartManagerRequestCode(requestCode)) {
            return@OnActivityResultListener false
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RC_REQUEST_CODE -> {
                    googleApiClient?.connect()
                }
                RC_READ -> {
                    // An OK read result without a credential extra still counts as failure.
                    data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)?.also { credential ->
                        credentialsListener?.onReadSuccess(credential)
                    } ?: credentialsListener?.onActionFailed()
                }
                RC_SAVE -> {
                    credentialsListener?.onSaveSuccess()
                }
            }
        } else {
            credentialsListener?.onActionFailed()
        }
        return@OnActivityResultListener true
    }

    private fun isSmartManagerRequestCode(requestCode: Int): Boolean =
        requestCode == RC_SAVE || requestCode == RC_READ || requestCode == RC_REQUEST_CODE

    companion object {
        /**
         * Every credential built here uses this id, so save, update and delete all use one id.
         */
        private const val ASK_FM_SMART_LOCK_ID = "EvveRel"
        private const val RC_REQUEST_CODE = 100
        /**
         * Gives the consecutive codes 100, 101 and 102 that isSmartManagerRequestCode recognises.
         */
        private const val RC_READ = RC_REQUEST_CODE + 1
        private const val RC_SAVE = RC_READ + 1

        /**
         * The password stores sign-in metadata, not a secret: with suffix "g" it becomes
         * "entrance_method_prefix:" plus the entrance method's ordinal, then ":g".
         */
        fun prepareCredentials(
            username: String? = null,
            suffix: String? = null,
            pictureUrl: String? = null,
            entranceMethod: EntranceMethod = EntranceMethod.ON_SITE
        ): Credential {

            // A null URL leaves the credential without a picture.
            val uri = pictureUrl?.let { Uri.parse(it) }

            val entranceHeader = "entrance_method_prefix:${entranceMethod.ordinal}"
            val providerSuffix = ":$suffix"

            return Credential.Builder(ASK_FM_SMART_LOCK_ID)
                .setPassword(entranceHeader + providerSuffix)
                .setName(username)
                .setProfilePictureUri(uri)
                .build()
        }

        /**
         * Keeps the password and name but replaces the picture, so a null pictureUrl removes it;
         * the id is reset to the shared constant.
         */
        fun updateAvatarUrl(credential: Credential, pictureUrl: String?): Credential {
            val uri = pictureUrl?.let { Uri.parse(it) }

            return Credential.Builder(ASK_FM_SMART_LOCK_ID)
                .setPassword(credential.password)
                .setName(credential.name)
                .setProfilePictureUri(uri)
                .build()
        }
    }
}
