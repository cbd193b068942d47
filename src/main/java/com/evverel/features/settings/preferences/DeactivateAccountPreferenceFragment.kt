/*
 * Lets the user deactivate their account from settings, asking for the current password only when
 * local storage says the account has one. A click on the button checks the password field if
 * needed, then unsubscribes from notifications, tracks cards and sends a deactivation request. The
 * request's callback either clears authorization, empties the field and runs logout clean-up, or
 * shows the error as a toast.
 */
package com.evverel.features.settings.preferences

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.evverel.R
import com.evverel.core.stats.CardsTracker
import com.evverel.core.user.UserManager
import com.evverel.network.request.user.DeactivateUserRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.notification.utils.FcmCallback
import com.evverel.storage.prefs.LocalStorage
import org.koin.android.ext.android.inject

class DeactivateAccountPreferenceFragment : SaveMenuPreferenceFragment() {
    private val userManager: UserManager by inject()
    private val biCardsTracker: CardsTracker.BICardsTracker by inject()
    private lateinit var currentPassword: EditTextPreference
    private val localStorage: LocalStorage by inject()

    public override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.deactivate_account_preferences)
        loadPreferences()
        // Must run after loadPreferences, which assigns currentPassword; it also sets the text to
        // "" rather than null, so the `!!` in deactivateAccount holds for users who never type a
        // password.
        resetFields()
    }

    private fun loadPreferences() {
        // Both casts throw if the XML resource has no preference under these keys or declares them
        // with other types.
        currentPassword = findPreference<Preference>(getString(R.string.preferenceProfilePasswordCurrentKey)) as EditTextPreference
        (findPreference<Preference>(getString(R.string.preferenceDeactivateAccountButton)) as DeactivateAccountButtonPreference).setOnClickListener(deactivateAccountClickedListener)
        // Passwordless users get a disabled field, matching the click listener that skips
        // validation for them.
        currentPassword.isEnabled = localStorage.isUserHavingPassword
    }

    // Users without a password can deactivate without entering one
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
        // Unsubscribing and tracking happen before the request is sent, so they take place whether
        // or not deactivation later succeeds.
        FcmCallback.unsubscribeForNotifications()
        biCardsTracker.trackCards(true)
        val request = DeactivateUserRequest(currentPassword.text!!, onAccountDeactivatedListener)
        request.execute()
    }

    private val onAccountDeactivatedListener: NetworkActionCallback<ResponseOk>
        private get() = NetworkActionCallback { wrapper ->
            if (wrapper.error == null) {
                onAccountDeactivated()
            } else {
                // The response can arrive after the user has left the screen, so the toast is
                // shown only while an activity is attached and not finishing.
                if (activity != null && !requireActivity().isFinishing) {
                    Toast.makeText(activity, wrapper.error!!.errorMessageResource, Toast.LENGTH_SHORT).show()
                }
            }
        }

    private fun validatePassword(): Boolean {
        // Only emptiness is checked here, not the value itself.
        return if (hasEmptyFields()) {
            Toast.makeText(activity, R.string.errors_argument_missing, Toast.LENGTH_SHORT).show()
            false
        } else {
            true
        }
    }

    private fun hasEmptyFields(): Boolean {
        return TextUtils.isEmpty(currentPassword.text)
    }

    private fun onAccountDeactivated() {
        localStorage.clearAuthorization()
        resetFields()
        // If the fragment is already detached, logout clean-up is skipped while authorization has
        // still been cleared.
        activity?.let {
            userManager.performLogoutCleanUp(it, false)
        }
    }

    private fun resetFields() {
        currentPassword.text = ""
    }
}
