/*
 * Settings row that shows the user's phone number, or a prompt to connect one, and opens the
 * search screen's add-phone flow when tapped. The summary view is found when the row's view is
 * created and restyled on each bind; setPhone stores the number and calls notifyChanged so the row
 * rebinds with it.
 */
package com.evverel.settings.preferences

import android.content.Context
import android.content.res.ColorStateList
import android.preference.Preference
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.search.SearchActivity

import io.presage.R

import kotlin.properties.Delegates

class PhonePreference : Preference {

    /**
     * Assigned in onCreateView; reading it earlier throws, so onBindView depends on the view
     * having been created first.
     */
    private var phoneSummary: AppCompatTextView by Delegates.notNull()
    private var phoneNumber = ""
    private var defaultSummaryColors: ColorStateList? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onCreateView(parent: ViewGroup?): View {
        val v = super.onCreateView(parent)
        phoneSummary = v.findViewById(R.id.phoneSummary) as AppCompatTextView
        // Captured once per created view, before any bind can apply the accent color, so it holds
        // the layout's own colors.
        defaultSummaryColors = phoneSummary.textColors
        return v
    }

    override fun onBindView(view: View?) {
        super.onBindView(view)
        // An empty number shows the accent-colored connect prompt instead; a number restores the
        // summary's original color.
        if (phoneNumber.isNotEmpty()) {
            defaultSummaryColors?.let { phoneSummary.setTextColor(it) }
            phoneSummary.text = phoneNumber
        } else {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
            phoneSummary.setTextColor(typedValue.data)
            phoneSummary.text = context.getString(R.string.connect_button_connect)
        }
    }

    fun setPhone(phone: String) {
        phoneNumber = phone
        notifyChanged()
    }

    override fun onClick() {
        super.onClick()
        SearchActivity.openWithAddPhone(context, false)
    }
}
