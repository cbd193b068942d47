package com.mopub.mobileads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * A Lifecycle Component which is used to forward all resume and pause events
 * of the LifecycleOwner to the CustomBannerManager's resume() and pause() methods.
 */
class BannerLifecycleListener(private val customBannerManager: CustomBannerManager) : LifecycleObserver {
    /**
     * Resume and pause share one reason string. Keep both calls matching if it changes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        customBannerManager.resume("ACTIVITY_PAUSED")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        customBannerManager.pause("ACTIVITY_PAUSED")
    }
}
