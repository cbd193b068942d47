/*
 * A list preference that shows an indicator icon in its widget area when it is marked incomplete.
 * The flag is read only when the row is bound, so a change made after display shows once the row
 * is bound again.
 */
package com.evverel.features.settings.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceViewHolder
import com.evverel.R

class IncompleteIndicatorCustomListPreference(context: Context, attrs: AttributeSet?) : CustomListPreference(context, attrs) {
    private var isIncomplete = false
    private lateinit var incompleteIndicator: ImageView

    init {
        // The widget layout must contain a view with id incompleteIndicator, or the cast in
        // onBindViewHolder fails.
        widgetLayoutResource = R.layout.incomplete_indicator_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        incompleteIndicator = holder.itemView.findViewById<View>(R.id.incompleteIndicator) as ImageView
        // INVISIBLE keeps the icon's space, so the row does not shift when the flag changes.
        incompleteIndicator.visibility = if (isIncomplete) View.VISIBLE else View.INVISIBLE
    }

    fun setIsIncomplete(isIncomplete: Boolean) {
        this.isIncomplete = isIncomplete
    }
}
