/*
 * Supplies an action-bar menu item whose action view is a MenuSwitch showing a stored counter and
 * checked state, and passes user toggles on to a registered callback. setState and
 * setSwitchToggleCallback only store values. onCreateActionView reads those values when it
 * inflates the switch, so setState must come before the view is created. The provider keeps no
 * reference to the inflated switch, so later setState calls do not change it.
 */
package com.evverel.inbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ActionProvider

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.configuration.firebase.FirebaseConfiguration
import com.evverel.core.view.MenuSwitch

import org.koin.core.KoinComponent
import org.koin.core.inject

class QuestionListMenuShoutoutSwitch(ctx: Context) : ActionProvider(ctx), MenuSwitch.OnCheckedChangedListener, KoinComponent {

     private var counter : Int = 0
     private var isChecked : Boolean = false
     /**
      * Starts as a no-op callback, so onIsOnChanged can call it without a null check before a real
      * callback is set.
      */
     private var toggleCallback : ToggleCallback = EmptyCallback()

	 /**
	  * Koin resolves this lazily on first access, which happens inside getSwitchIconResource
	  * during onCreateActionView.
	  */
	 private val firebaseConfiguration: FirebaseConfiguration by inject()

     fun setSwitchToggleCallback(callback: ToggleCallback) {
         this.toggleCallback = callback
     }

	 fun setState(isChecked : Boolean, counter: Int) {
		 this.isChecked = isChecked
		 this.counter = counter
	 }

    /**
     * The switch calls this once onCreateActionView has registered this provider as its listener.
     */
    override fun onIsOnChanged(isOn: Boolean) {
        this.toggleCallback.onToggled(isOn)
    }

    override fun onCreateActionView(): View {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        // The layout is inflated without a parent, and the cast throws ClassCastException if the
        // layout root is not a MenuSwitch.
        val menuSwitch = layoutInflater.inflate(R.layout.menu_switch, null) as MenuSwitch

        menuSwitch.apply {
			setThumbImageDrawable(ContextCompat.getDrawable(this@QuestionListMenuShoutoutSwitch.context, getSwitchIconResource()))
            setApplyThemeColorWhenActive(true)

			setCounter(this@QuestionListMenuShoutoutSwitch.counter)
			setIsChecked(this@QuestionListMenuShoutoutSwitch.isChecked)

            setOnCheckedChangedListener(this@QuestionListMenuShoutoutSwitch)
        }

        return menuSwitch
    }

	/**
	 * The first-group icon is used only when both the app flag and the Firebase flag are on; in
	 * every other case the default shoutout icon is used.
	 */
	private fun getSwitchIconResource(): Int {
		val appConfiguration = AppConfiguration.instance()
		return if (appConfiguration.isIconographyShoutoutEnabled && firebaseConfiguration.isIconographyShoutoutIconFirstGroup) {
			R.drawable.ic_icon_shout_firstgroup
		} else {
			R.drawable.ic_shoutout
		}
	}

    interface ToggleCallback {
        fun onToggled(value: Boolean)
    }

    private inner class EmptyCallback : ToggleCallback {
        override fun onToggled(value: Boolean) {
        }
    }
}
