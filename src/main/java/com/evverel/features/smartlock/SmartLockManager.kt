/*
 * Reads, saves, updates and deletes the app's stored login through the Play services credentials
 * client, reporting outcomes to an optional CredentialsListener. When a request needs user
 * interaction, the manager attaches its result listener to the host activity and launches the
 * resolution, and the answer returns later by request code. The activity reference is cleared on
 * destroy, after which resolutions are skipped.
 */
package com.evverel.features.smartlock

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evverel.core.auth.EntranceMethod
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.OnResultSubscriptionActivity.OnActivityResultListener
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.JvmOverloads

/**
 * Used as the id of every credential built here; the user's email goes in the name field instead.
 */
private const val ASK_FM_SMART_LOCK_ID = "EvveRel"

/* RC == request code*/
private const val RC_READ = 101
/**
 * Request codes of resolution screens; only these three are claimed by the result listener, and
 * RC_CONNECT never triggers a success callback.
 */
private const val RC_SAVE = 102
private const val RC_CONNECT = 100

class SmartLockManager(
        activity: OnResultSubscriptionActivity?
) : DefaultLifecycleObserver {
    var credentialsListener: CredentialsListener? = null

    private var mCredentialsClient: CredentialsClient? = null
    private var activity: OnResultSubscriptionActivity? = null

    /**
     * Returns false for request codes it does not own and true for the three smart-lock codes. A
     * cancelled or failed resolution gives onActionFailed for any of them, while RC_CONNECT with
     * RESULT_OK reaches no branch.
     */
    private val activityResultListener =
        OnActivityResultListener { requestCode, resultCode, data ->
            if (!isSmartManagerRequestCode(requestCode)) {
                return@OnActivityResultListener false
            }

            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    RC_READ -> {
                        // A successful read result without a credential extra is treated as a
                        // failure.
                        val credential = data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                        if (credential != null) {
                            credentialsListener?.onReadSuccess(credential)
                        } else {
                            credentialsListener?.onActionFailed()
                        }
                    }
                    RC_SAVE -> credentialsListener?.onSaveSuccess()
                }
            } else {
                credentialsListener?.onActionFailed()
            }
            return@OnActivityResultListener true
        }

    init {
        this.activity = activity
        // Observing the lifecycle lets onDestroy clear the activity reference; the constructor
        // throws if the activity is null, despite the nullable parameter.
        this.activity?.lifecycle?.addObserver(this)
        mCredentialsClient = Credentials.getClient(this.activity!!)
    }

    fun getSavedUserCredentials() {
        mCredentialsClient?.request(createCredentialsRequest())?.addOnCompleteListener(OnCompleteListener { task: Task<CredentialRequestResponse?> ->
            if (task.isSuccessful) {
                val credential = task.result!!.credential
                credentialsListener?.onReadSuccess(credential)
                return@OnCompleteListener
            }
            val e = task.exception
            // ResolvableApiException is a subclass of ApiException, so it has to be checked first
            if (e is ResolvableApiException) {
                // The user-facing resolution runs, and its outcome comes back through
                // activityResultListener under RC_READ.
                startResolutionForResult(e, RC_READ)
                return@OnCompleteListener
            }
            // Any other failure, API or not, is reported as no saved credential.
            if (e is ApiException) {
                credentialsListener?.onReadEmpty()
                return@OnCompleteListener
            }
            credentialsListener?.onReadEmpty()
        })
    }

    /**
     * Re-saves the stored credential with a new picture; a failed read or an empty result is
     * ignored without any callback.
     */
    fun tryUpdateUserCredentialAvatar(avatarUrl: String?) {
        mCredentialsClient?.request(createCredentialsRequest())?.addOnCompleteListener { task: Task<CredentialRequestResponse?> ->
            if (task.isSuccessful) {
                val credential = task.result!!.credential
                if (credential != null) {
                    saveUserCredentials(updateAvatarUrl(credential, avatarUrl))
                }
            }
        }
    }

    /**
     * On an unresolvable save failure the stored credential is deleted first, and onActionFailed
     * fires once deletion completes, whatever its outcome.
     */
    fun saveUserCredentials(credential: Credential) {
        mCredentialsClient?.save(credential)?.addOnCompleteListener { status: Task<Void?> ->
            if (status.isSuccessful) {
                credentialsListener?.onSaveSuccess()
            } else if (status.exception is ResolvableApiException) {
                startResolutionForResult(status.exception as ResolvableApiException, RC_SAVE)
            } else {
                clearUserCredentials { credentialsListener?.onActionFailed() }
            }
        }
    }

    private fun createCredentialsRequest(): CredentialRequest {
        return CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        this.activity = null
    }

    /**
     * Deletes the credential built from default arguments, which carries the shared fixed id; the
     * action runs on completion, success or not, and Java callers may omit it.
     */
    @JvmOverloads
    fun clearUserCredentials(action: () -> Unit = {}) {
        mCredentialsClient?.delete(prepareCredentials())?.addOnCompleteListener { action() }
    }

    /**
     * Does nothing once the activity is gone; the listener is attached before launching so the
     * result can be routed back.
     */
    private fun startResolutionForResult(e: ResolvableApiException, requestCode: Int) {
        activity?.apply {
            this.addActivityResultListener(activityResultListener)
            e.startResolutionForResult(this, requestCode)
        }
    }

    private fun isSmartManagerRequestCode(requestCode: Int): Boolean {
        return when (requestCode) {
            RC_CONNECT, RC_READ, RC_SAVE -> true
            else -> false
        }
    }

    companion object {
        const val ENTRANCE_METHOD_PREFIX = "entrance_method_prefix"
        const val ENTRANCE_METHOD_SEPARATOR = ":"

        /**
         * Stored password layout is prefix, separator, entrance-method ordinal, separator,
         * password: ordinal 2 with password abc gives entrance_method_prefix:2:abc. Email and
         * avatar are set only when non-null.
         */
        fun prepareCredentials(email: String? = null, password: String? = null, avatarUrl: String? = null, entranceMethod: EntranceMethod = EntranceMethod.ON_SITE): Credential {
            val uri = avatarUrl?.let { Uri.parse(it) }
            val savePassword = entranceMethod.ordinal.toString() + ENTRANCE_METHOD_SEPARATOR + password
            val builder = Credential.Builder(ASK_FM_SMART_LOCK_ID)
                    .setPassword(ENTRANCE_METHOD_PREFIX + ENTRANCE_METHOD_SEPARATOR + savePassword)
            email?.let { builder.setName(it) }
            uri?.let { builder.setProfilePictureUri(it) }
            return builder.build()
        }

        /**
         * Copies password and name from an existing credential, keeping its stored prefix format;
         * a null name becomes empty, and a null avatarUrl leaves no picture.
         */
        fun updateAvatarUrl(credential: Credential, avatarUrl: String?): Credential {
            val uri = avatarUrl?.let { Uri.parse(it) }
            val builder = Credential.Builder(ASK_FM_SMART_LOCK_ID)
                    .setPassword(credential.password)
                    .setName(credential.name ?: "")
            uri?.let { builder.setProfilePictureUri(it) }
            return builder.build()
        }
    }
}
