/*
 * An action whose execute does nothing and accepts a null activity.
 */
package com.evverel.core.clickactions

import androidx.fragment.app.FragmentActivity

class EmptyClickActionActivity: Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity?) {
    }
}
