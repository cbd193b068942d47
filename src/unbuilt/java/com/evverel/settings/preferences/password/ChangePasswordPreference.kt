/*
 * Settings entry whose target screen depends on whether the user has an email: the password-change
 * fragment if so, profile completion if not. The caller supplies that flag through setupFragment.
 */
package com.evverel.settings.preferences.password

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

class ChangePasswordPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    fun setupFragment(isCurrentUserEmailSet: Boolean) {
        val fragment = if (isCurrentUserEmailSet) {
            "com.evverel.settings.preferences.password.ChangePasswordPreferencesFragment"
        } else {
            "com.evverel.settings.preferences.completeprofile.CompleteProfileFragment"
        }
        setFragment(fragment)
    }
}
