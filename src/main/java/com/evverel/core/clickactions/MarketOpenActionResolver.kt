/*
 * Picks one action at construction from the coins reward video flag and sends every execute call
 * to it; later changes to the flag are not seen.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.configuration.rlt.AppConfiguration

class MarketOpenActionResolver(appConfiguration: AppConfiguration) : Action<Context> {

    private val action: Action<Context> = if (appConfiguration.isCoinsRewardVideoEnabled)
        OpenEarnCoinsAction()
    else
        OpenQuestionComposerAction()

    override fun execute(context: Context) {
        action.execute(context)
    }
}
