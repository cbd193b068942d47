/*
 * Starts the VIP Plus screen from the given activity, with no extras and no result expected.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.features.vipprogress.VipPlusActivity

class OpenVipPlusAction : Action<Activity> {
    override fun execute(activity: Activity) {
        activity.startActivity(Intent(activity, VipPlusActivity::class.java))
    }
}
