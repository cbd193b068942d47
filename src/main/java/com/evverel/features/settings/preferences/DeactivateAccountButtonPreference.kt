package com.evverel.features.settings.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evverel.R

/**
 * Preference row holding the deactivate button; the listener set here runs when it is tapped.
 */
class DeactivateAccountButtonPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    private var onClickListener: View.OnClickListener? = null

    init {
        layoutResource = R.layout.deactivate_account_preference_layout
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.findViewById<Button>(R.id.deactivateAccountButton).setOnClickListener(onClickListener)
    }
}
