/*
 * Settings entry that flags a missing account email with an indicator icon and picks the screen it
 * opens. Each call to setSummary asks the Koin-injected UserManager whether an email is set,
 * caches the answer and sets the target fragment. Binding the view then shows the icon only when
 * no email was found. The flag is refreshed only in setSummary and starts false, so a bind before
 * any summary call shows the icon.
 */
package com.evverel.settings.preferences.email

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evverel.R
import com.evverel.user.UserManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class IncompleteEmailIndicatorPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs),
    KoinComponent {

    val userManager: UserManager by inject()

    private var isCurrentEmailSet = false

    private lateinit var incompleteIndicator: ImageView

    init {
        widgetLayoutResource = R.layout.incomplete_indicator_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        incompleteIndicator = holder.itemView.findViewById(R.id.incompleteIndicator)
        incompleteIndicator.visibility = if (isCurrentEmailSet) View.INVISIBLE else View.VISIBLE
    }

    // Without an email the summary stays unset and the preference opens profile completion instead
    override fun setSummary(summary: CharSequence?) {
        isCurrentEmailSet = userManager.isCurrentUserEmailSet()
        val fragment = if (isCurrentEmailSet) {
            super.setSummary(summary)
            "com.evverel.settings.preferences.email.ChangeEmailPreferences"
        } else {
            "com.evverel.settings.preferences.completeprofile.CompleteProfileFragment"
        }
        setFragment(fragment)
    }
}
