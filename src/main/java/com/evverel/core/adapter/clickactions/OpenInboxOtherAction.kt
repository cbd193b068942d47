/*
 * Opens the main activity's inbox on a given tab. The flags make an existing instance in the task
 * receive the intent instead of a new one being stacked on top.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.core.clickactions.Action
import android.content.Context
import android.content.Intent
import com.evverel.core.maincontainer.BaseMainActivity

class OpenInboxOtherAction : Action<Context> {

    override fun execute(context: Context) {
        context.startActivity(
            // 3 is the position of the "Other" inbox tab
            BaseMainActivity.getInboxIntent(context, 3)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                })
    }
}
