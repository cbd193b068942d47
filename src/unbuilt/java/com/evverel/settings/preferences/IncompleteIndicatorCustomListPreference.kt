/*
 * Adds an indicator image to a custom list preference's row to mark the setting as incomplete.
 * setIsIncomplete only stores the flag, and onBindViewHolder applies it, so a change shows only
 * after the preference is bound again.
 */
package com.evverel.settings.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.preference.PreferenceViewHolder

import com.evverel.R

class IncompleteIndicatorCustomListPreference(
        context: Context,
        attrs: AttributeSet?
) : CustomListPreference(context, attrs) {

    private var isIncomplete = false

    private lateinit var incompleteIndicator: ImageView

    init {
        widgetLayoutResource = R.layout.incomplete_indicator_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        incompleteIndicator = holder.itemView.findViewById(R.id.incompleteIndicator)
        // INVISIBLE rather than GONE keeps the widget's space, so the row layout does not shift
        // when the flag changes.
        incompleteIndicator.visibility = if (isIncomplete) View.VISIBLE else View.INVISIBLE
    }

    fun setIsIncomplete(isIncomplete: Boolean) {
        this.isIncomplete = isIncomplete
    }
}
