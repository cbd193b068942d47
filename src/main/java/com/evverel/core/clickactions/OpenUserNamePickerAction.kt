/*
 * Opens the user-name funnel screen, except for child users, who are routed through
 * OpenChildBlockAction instead.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent
import com.evverel.features.openfunnel.username.UserNameOpenFunnelActivity

class OpenUserNamePickerAction(
      private val localNotificationCode: String?,
      private val isUserChild: Boolean
) : Action<Activity> {
      override fun execute(activity: Activity) {
            if (isUserChild) {
                  OpenChildBlockAction(false).execute(activity)
                  // The calling activity is closed only on the child path, after the child block
                  // action has run.
                  activity.finish()
            } else {
                  activity.startActivity(Intent(activity, UserNameOpenFunnelActivity::class.java).apply {
                        putExtra("localNotificationCode", localNotificationCode)
                  })
            }
      }
}
