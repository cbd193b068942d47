/*
 * Runs a settings screen where the user deactivates their account, confirming with the current
 * password when the account has one. onCreatePreferences inflates the XML, binds the password
 * field and the button in loadPreferences, then clears the field. A button click validates and
 * calls deactivateAccount, which unsubscribes from notifications, tracks cards and sends a
 * DeactivateUserRequest holding the field's text. The request's callback either clears stored
 * authorization and runs logout cleanup, or shows the error as a toast. loadPreferences must run
 * before resetFields, because currentPassword is lateinit and is only set there.
 */
package com.evverel.settings.preferences

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.preference.EditTextPreference

import com.evverel.R
import com.evverel.core.stats.CardsTracker
import com.evverel.core.storage.LocalStorage
import com.evverel.network.request.user.DeactivateUserRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.push.FcmCallback
import com.evverel.user.UserManager

import org.koin.android.ext.android.inject

class DeactivateAccountPreferenceFragment : SaveMenuPreferenceFragment() {

    private val userManager: UserManager by inject()
    private val biCardsTracker: CardsTracker.BICardsTracker by inject()
    private val localStorage: LocalStorage by inject()

    private lateinit var currentPassword: EditTextPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.deactivate_account_preferences)
        loadPreferences()
        resetFields()
    }

    private fun loadPreferences() {
        // The !! throws if deactivate_account_preferences lacks either key, so these keys must
        // match that XML.
        currentPassword = findPreference(getString(R.string.preferenceProfilePasswordCurrentKey))!!
        val deactivateButton: DeactivateAccountButtonPreference =
                findPreference(getString(R.string.preferenceDeactivateAccountButton))!!
        deactivateButton.setOnClickListener(deactivateAccountClickedListener)
        // Passwordless users get a disabled field, so the text later sent in the request stays the
        // empty string that resetFields set.
        currentPassword.isEnabled = localStorage.isUserHavingPassword

    }

    // Users without a password deactivate without entering one
    private val deactivateAccountClickedListener: View.OnClickListener
        get() = View.OnClickListener {
            if (localStorage.isUserHavingPassword) {
                if (validatePassword()) {
                    deactivateAccount()
                }
            } else {
                deactivateAccount()
            }
        }

    private fun deactivateAccount() {
        // Unsubscribing and tracking happen before the request runs, so they take effect even when
        // deactivation later fails.
        FcmCallback.unsubscribeForNotifications()
        biCardsTracker.trackCards(true)
        val requestCurrentPassword = currentPassword.text
        val deactivateUserRequest = DeactivateUserRequest(
                requestCurrentPassword,
                onAccountDeactivatedListener
        )
        deactivateUserRequest.execute()
    }

    private val onAccountDeactivatedListener: NetworkActionCallback<ResponseOk>
        get() = NetworkActionCallback { wrapper ->
            if (wrapper.error == null) {
                onAccountDeactivated()
            } else {
                // The response can arrive after the screen is closing, so no toast is shown once
                // the activity is null or finishing.
                if (lifecycleActivity != null && !lifecycleActivity!!.isFinishing) {
                    Toast.makeText(
                            lifecycleActivity,
                            wrapper.error.errorMessageResource,
                            Toast.LENGTH_SHORT
                    )
                            .show()
                }
            }
        }

    /**
     * Only checks that something was typed; TextUtils.isEmpty counts both null and "" as empty,
     * and either case shows the missing-argument toast and blocks the request.
     */
    private fun validatePassword(): Boolean {
        if (hasEmptyFields()) {
            Toast.makeText(
                    lifecycleActivity,
                    R.string.errors_argument_missing,
                    Toast.LENGTH_SHORT
            )
                    .show()
            return false
        }
        return true
    }

    private fun hasEmptyFields(): Boolean {
        return TextUtils.isEmpty(currentPassword.text)
    }

    /**
     * Authorization is cleared before the field is reset, and logout cleanup runs only while the
     * fragment still has an activity to pass to it.
     */
    private fun onAccountDeactivated() {
        localStorage.clearAuthorization()
        resetFields()
        if (lifecycleActivity != null) {
            userManager.performLogoutCleanUp(lifecycleActivity!!, false)
        }
    }

    private fun resetFields() {
        currentPassword.text = ""
    }

}
