/*
 * Routes the static PollFish params builder, init, show, hide and presence check through instance
 * methods. PollfishHelper receives these as a constructor dependency.
 */
package com.evverel.advertisements.surveys

import android.app.Activity

import com.pollfish.main.PollFish

class PollfishWrapper {
    fun getParamsBuilder(stringApiKey: String): PollFish.ParamsBuilder = PollFish.ParamsBuilder(stringApiKey)

    fun hide() {
        PollFish.hide()
    }

    fun initWith(activity: Activity, paramsBuilder: PollFish.ParamsBuilder) {
        PollFish.initWith(activity, paramsBuilder)
    }

    val isPollAvailable: Boolean
        get() = PollFish.isPollfishPresent()

    fun show() {
        PollFish.show()
    }
}
