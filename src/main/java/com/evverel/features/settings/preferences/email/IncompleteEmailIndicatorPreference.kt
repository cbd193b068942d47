/*
 * Settings row that flags an account without an email. setSummary asks UserManager whether an
 * email exists, keeps the answer and picks the fragment the row opens. onBindViewHolder then uses
 * the kept answer to show or hide the indicator icon. Until setSummary has run, isCurrentEmailSet
 * stays false and the indicator shows.
 */
package com.evverel.features.settings.preferences.email

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evverel.R
import com.evverel.core.user.UserManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class IncompleteEmailIndicatorPreference(context: Context, attrs: AttributeSet?): Preference(context, attrs), KoinComponent {

    private lateinit var incompleteIndicator: ImageView
    private var isCurrentEmailSet = false
    val userManager: UserManager by inject()

    init {
        // The widget layout has to contain the incompleteIndicator view that onBindViewHolder
        // looks up.
        widgetLayoutResource = R.layout.incomplete_indicator_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        incompleteIndicator = holder.itemView.findViewById(R.id.incompleteIndicator)
        incompleteIndicator.visibility = if (isCurrentEmailSet) View.INVISIBLE else View.VISIBLE
    }

    override fun setSummary(summary: CharSequence?) {
        isCurrentEmailSet = userManager.isCurrentUserEmailSet()
        // Without an email the given summary is not applied, so the row keeps its earlier summary.
        if (isCurrentEmailSet) {
            super.setSummary(summary)
            fragment = "com.evverel.features.settings.preferences.email.ChangeEmailPreferences"
        } else {
            fragment = "com.evverel.features.settings.preferences.completeprofile.CompleteProfileFragment"
        }
    }
}
