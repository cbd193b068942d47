/*
 * Wraps one UI host (an activity, a fragment or a preference fragment) and reports whether that
 * host can still take UI updates. Each constructor fills only one of the three fields.
 * isUiAvailable therefore checks just the host that was supplied.
 */
package com.evverel.network.response

import android.app.Activity
import android.preference.Preference
import android.preference.PreferenceFragment
import androidx.fragment.app.Fragment

class UiAvailabilityChecker {

    private var activity: Activity? = null
    private var preferenceFragment: PreferenceFragment? = null
    private var fragment: Fragment? = null

    constructor(activity: Activity) {
        this.activity = activity
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    constructor(preference: Preference) {
        // The preference's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        this.activity = preference.context as Activity
    }

    constructor(settingsFragment: PreferenceFragment) {
        this.preferenceFragment = settingsFragment
    }

    fun isUiAvailable(): Boolean {
        fragment?.run { if (isAdded) return true }
        activity?.run { if (!isFinishing) return true }
        preferenceFragment?.run { if (isAdded) return true }
        return false
    }
}
