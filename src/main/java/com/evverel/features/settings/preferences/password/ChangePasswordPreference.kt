/*
 * Settings row whose click target is chosen by setupFragment: the change-password screen if the
 * user has a password, otherwise the complete-profile screen.
 */
package com.evverel.features.settings.preferences.password

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

class ChangePasswordPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    fun setupFragment(hasPassword: Boolean) {
        fragment = if (hasPassword) {
            "com.evverel.features.settings.preferences.password.ChangePasswordPreferencesFragment"
        } else {
            "com.evverel.features.settings.preferences.completeprofile.CompleteProfileFragment"
        }
    }
}
