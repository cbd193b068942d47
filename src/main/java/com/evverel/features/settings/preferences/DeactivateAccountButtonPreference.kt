package com.evverel.features.settings.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evverel.R

/**
 * Shows the deactivate button of deactivate_account_preference_layout and passes its clicks to
 * the listener.
 */
class DeactivateAccountButtonPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {

    private var buttonClickListener: View.OnClickListener? = null

    fun setOnClickListener(listener: View.OnClickListener) {
        buttonClickListener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(R.id.deactivateAccountButton).setOnClickListener(buttonClickListener)
    }
}
