/*
 * Base for settings fragments that save a new password and may store it with Smart Lock before
 * reporting back. onAttach casts the host context to OnSavePasswordFinishListener, and onCreate
 * casts the activity to SettingsActivity. trySaveToSmartLock either saves the user's uid and new
 * password through SmartLockManager and reports when it signals finish, or reports at once when
 * Smart Lock is disabled. In both cases the subclass's resultToastText goes to the listener.
 */
package com.evverel.settings.preferences

import android.content.Context
import android.os.Bundle

import com.evverel.configuration.AppConfiguration
import com.evverel.settings.SettingsActivity
import com.evverel.smartlock.OnSaveCredentialsListener
import com.evverel.smartlock.SmartLockManager
import com.evverel.statistics.gtm.definitions.EntranceMethod
import com.evverel.user.UserManager

import org.koin.android.ext.android.inject

abstract class SmartLockSavePreferenceFragment : SaveMenuPreferenceFragment() {

    private val userManager by inject<UserManager>()

    var settingsActivity: SettingsActivity? = null

    /**
     * Holds a no-op listener until onAttach replaces it, so early calls do nothing instead of
     * failing.
     */
    var onSavePasswordFinishListener: OnSavePasswordFinishListener = EmptyCallBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity, or if lifecycleActivity
        // is null.
        settingsActivity = lifecycleActivity as SettingsActivity
        setHasOptionsMenu(true)
    }

    fun showToastMessage(text: String) {
        // The isAdded check skips the toast once the fragment is detached, even though
        // settingsActivity is still set.
        if (settingsActivity != null && isAdded) {
            settingsActivity!!.showToastOnTop(text)
        }
    }

    fun trySaveToSmartLock(newPassword: String) {
        if (AppConfiguration.instance().isSmartLockEnabled) {
            val mSmartLockManager = SmartLockManager(settingsActivity)
            mSmartLockManager.setCredentialsListener(object : OnSaveCredentialsListener {
                override fun onActionFinish() {
                    onSavePasswordFinishListener.onSavePasswordFinish(resultToastText)
                }
            })
            val user = userManager.user
            val credentials = SmartLockManager.prepareCredentials(user.uid, newPassword, user.avatarThumbUrl, EntranceMethod.ON_SITE)
            mSmartLockManager.saveUserCredentials(credentials)
        } else {
            onSavePasswordFinishListener.onSavePasswordFinish(resultToastText)
        }
    }

    abstract val resultToastText: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the hosting context does not implement OnSavePasswordFinishListener.
        onSavePasswordFinishListener = context as OnSavePasswordFinishListener
    }

    interface OnSavePasswordFinishListener {
        fun onSavePasswordFinish(resultMessage: String)
    }

    private class EmptyCallBack : OnSavePasswordFinishListener {
        override fun onSavePasswordFinish(resultMessage: String) = Unit
    }
}
