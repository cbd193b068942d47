/*
 * Routes both failed and successful credential saves into a single abstract onActionFinish
 * callback.
 */
package com.evverel.features.smartlock

abstract class OnSaveCredentialsListener : SimpleCredentialsListener() {

    override fun onActionFailed() {
        onActionFinish()
    }

    override fun onSaveSuccess() {
        onActionFinish()
    }

    abstract fun onActionFinish()
}
