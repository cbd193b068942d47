/*
 * Base for settings fragments that, after a password change, optionally save the new credentials
 * to Smart Lock and then report the subclass's resultToastText to a listener. The listener comes
 * from the host context in onAttach, and settingsActivity from the activity in onCreate, so the
 * host must be a SettingsActivity that implements OnSavePasswordFinishListener. Whether Smart Lock
 * is enabled or not, trySaveToSmartLock ends by calling onSavePasswordFinish.
 */
package com.evverel.features.settings.preferences

import android.content.Context
import android.os.Bundle
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.auth.EntranceMethod
import com.evverel.core.user.UserManager
import com.evverel.features.settings.SettingsActivity
import com.evverel.features.smartlock.OnSaveCredentialsListener
import com.evverel.features.smartlock.SmartLockManager
import org.koin.android.ext.android.inject

abstract class SmartLockSavePreferenceFragment : SaveMenuPreferenceFragment() {
    var settingsActivity: SettingsActivity? = null
    private val userManager: UserManager by inject()
    /**
     * A no-op default until onAttach replaces it with the host.
     */
    var onSavePasswordFinishListener: OnSavePasswordFinishListener = EmptyCallBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        settingsActivity = activity as SettingsActivity
        setHasOptionsMenu(true)
    }

    fun showToastMessage(text: String) {
        // The isAdded check keeps toasts from being shown once the fragment is detached.
        if (settingsActivity != null && isAdded) {
            settingsActivity!!.showToastOnTop(text)
        }
    }

    fun trySaveToSmartLock(newPassword: String) {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            val smartLockManager = SmartLockManager(settingsActivity)
            smartLockManager.credentialsListener = (object : OnSaveCredentialsListener() {
                override fun onActionFinish() {
                    // With Smart Lock on, the result message waits until the save action finishes.
                    onSavePasswordFinishListener.onSavePasswordFinish(resultToastText)
                }
            })
            val user = userManager.user
            // Credentials are keyed by the current user's uid and marked as an on-site entrance.
            val credentials = SmartLockManager.prepareCredentials(user.uid, newPassword, user.avatarThumbUrl, EntranceMethod.ON_SITE)
            smartLockManager.saveUserCredentials(credentials)
        } else {
            onSavePasswordFinishListener.onSavePasswordFinish(resultToastText)
        }
    }

    abstract val resultToastText: String

    interface OnSavePasswordFinishListener {
        fun onSavePasswordFinish(resultMessage: String)
    }

    private class EmptyCallBack : OnSavePasswordFinishListener {
        override fun onSavePasswordFinish(resultMessage: String) {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so the listener is set early; a host that does not
        // implement the interface makes this cast throw.
        onSavePasswordFinishListener = context as OnSavePasswordFinishListener
    }
}
