/*
 * Starts MarketActivity, passing the caller's screen label as the SCREEN_LABEL extra.
 */
package com.evverel.features.market

import android.content.Context
import android.content.Intent
import com.evverel.core.clickactions.Action

const val SCREEN_LABEL = "screen_label"

class MarketScreenOpenAction(private val context: Context) : Action<String> {

    /**
     * One Intent is kept and reused, so each execute overwrites the previous extra.
     */
    private val intent: Intent = Intent(context, MarketActivity::class.java)

    override fun execute(screenFrom: String) {
        intent.putExtra(SCREEN_LABEL, screenFrom)
        context.startActivity(intent)
    }

}
