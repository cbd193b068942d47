/*
 * Action provider that inflates a menu switch and forwards the user's toggles to a callback.
 * setState must come before onCreateActionView, because the counter and checked values are copied
 * into the view only when it is built. Two configuration flags pick the thumb icon.
 */
package com.evverel.inbox.questions

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ActionProvider

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.configuration.FirebaseConfiguration
import com.evverel.core.view.MenuSwitch

import org.koin.core.KoinComponent
import org.koin.core.inject

class QuestionListMenuShoutoutSwitch(ctx: Context): ActionProvider(ctx), MenuSwitch.OnCheckedChangedListener, KoinComponent {

    /**
     * Defaults to a no-op, so toggles made before a callback is set are dropped instead of
     * failing.
     */
    private var toggleCallback: ToggleCallback = EmptyCallback()
    private var isChecked = false
    private var counter = 0
    private val firebaseConfiguration: FirebaseConfiguration by inject()

    fun setSwitchToggleCallback(callback: ToggleCallback) {
        toggleCallback = callback
    }

    fun setState(checked: Boolean, counter: Int) {
        isChecked = checked
        this.counter = counter
    }

    override fun onIsOnChanged(isOn: Boolean) {
        toggleCallback.onToggled(isOn)
    }

    override fun onCreateActionView(): View {
        // The layout's root must be a MenuSwitch, or the cast below throws.
        val view: View = LayoutInflater.from(getContext()).inflate(R.layout.shoutout_menu_toggle, null)
        val ms = view as MenuSwitch
        ms.setThumbImageDrawable(
            ContextCompat.getDrawable(
                getContext(),
                getSwitchIconResource())
        )
        ms.setApplyThemeColorWhenActive(true)
        ms.setCounter(counter)
        ms.setIsChecked(isChecked)
        ms.setOnCheckedChangedListener(this)
        return ms
    }

    private fun getSwitchIconResource(): Int {
        // Uses the nearby icon only when both the app flag and the Firebase flag are on. Otherwise
        // it uses the shoutout icon.
        return if (AppConfiguration.instance().isIconographyShoutoutEnabled()
            && firebaseConfiguration.isIconographyShoutoutIconFirstGroup()
        ) R.drawable.ic_nearby_small else  R.drawable.ic_shoutout_menu_switch
    }

    interface ToggleCallback {
        fun onToggled(isOn: Boolean)
    }

    private inner class EmptyCallback: ToggleCallback {
        override fun onToggled(isOn: Boolean) {
            /* no-op */
        }
    }
}
