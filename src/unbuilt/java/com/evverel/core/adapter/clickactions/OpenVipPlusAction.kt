package com.evverel.core.adapter.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.vipprogress.VipPlusActivity

/**
 * Opens the VIP plus screen with no extras.
 */
class OpenVipPlusAction : Action<Activity> {
    override fun execute(activity: Activity) {
        activity.startActivity(Intent(activity, VipPlusActivity::class.java))
    }
}
