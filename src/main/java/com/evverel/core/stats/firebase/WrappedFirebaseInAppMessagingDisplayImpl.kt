package com.evverel.core.stats.firebase

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.google.firebase.inappmessaging.display.internal.FirebaseInAppMessagingDisplayImpl

/**
 * Wrapper around [FirebaseInAppMessagingDisplayImpl] that forwards activity lifecycle callbacks to it.
 *
 * Resumed events are passed on as started events; started and destroyed events are ignored.
 */

class WrappedFirebaseInAppMessagingDisplayImpl(private val firebaseInAppMessagingDisplayImpl: FirebaseInAppMessagingDisplayImpl) : Application.ActivityLifecycleCallbacks {
    /**
     * Created, paused, stopped and save-state events are forwarded unchanged; only started and
     * destroyed events are dropped.
     */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        firebaseInAppMessagingDisplayImpl.onActivityCreated(activity, savedInstanceState)
    }

    /**
     * Dropped because the resumed event is already forwarded as started, so the display sees only
     * one started call per cycle.
     */
    override fun onActivityStarted(activity: Activity?) { /* silence activity started event */
    }

    /**
     * Forwarded as a started event, so the display reacts on every resume, including a return from
     * pause without a stop.
     */
    override fun onActivityResumed(activity: Activity?) {
        firebaseInAppMessagingDisplayImpl.onActivityStarted(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        firebaseInAppMessagingDisplayImpl.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity?) {
        firebaseInAppMessagingDisplayImpl.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        firebaseInAppMessagingDisplayImpl.onActivitySaveInstanceState(activity, outState)
    }

    /**
     * Destroyed events never reach the wrapped display.
     */
    override fun onActivityDestroyed(activity: Activity?) { /* silence activity destroyed event */
    }
}
