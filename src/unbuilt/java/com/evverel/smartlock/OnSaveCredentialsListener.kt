package com.evverel.smartlock

/**
 * Abstract listener managing only onActionFinish() in success or fail case
 */
abstract class OnSaveCredentialsListener : SimpleCredentialsListener() {
    /**
     * Save success and failure both end in onActionFinish, so it runs once per save.
     */
    override fun onSaveSuccess() {
        onActionFinish()
    }

    override fun onActionFailed() {
        onActionFinish()
    }

    abstract fun onActionFinish()
}
