package com.evverel.market

import android.content.Context
import android.content.Intent
import com.evverel.core.adapter.clickactions.Action

class MarketScreenOpenAction(private val context: Context) : Action<String> {

    /**
     * Built once, so each execute overwrites the extra and a reused action sends its latest label.
     */
    private val intent: Intent = Intent(context, MarketActivity::class.java)

    override fun execute(screenFrom: String) {
        intent.putExtra("screen_label", screenFrom)
        context.startActivity(intent)
    }

}
