/*
 * Reports whether the UI owner given at construction can still take a result, so network callbacks
 * can skip delivery to a screen that is gone.
 */
package com.evverel.network.utils

import android.app.Activity
import android.preference.PreferenceFragment

import androidx.fragment.app.Fragment

class UiAvailabilityChecker {

    private var activity: Activity? = null
    private var fragment: Fragment? = null
    private var preferenceFragment: PreferenceFragment? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Returns true as soon as any held owner is live; a null owner is skipped, so all-null gives
     * false.
     */
    fun isUiAvailable(): Boolean {
        if (fragment != null && fragment!!.isAdded()) {
            return true
        }
        if (activity != null && !activity!!.isFinishing) {
            return true
        }
        if (preferenceFragment != null && preferenceFragment!!.isAdded) {
            return true
        }
        return false
    }
}
