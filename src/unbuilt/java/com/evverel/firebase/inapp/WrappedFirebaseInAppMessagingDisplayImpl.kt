/*
 * Lifecycle callbacks that pass activity events to a Firebase In-App Messaging display object. The
 * exception is the display's start hook, which is driven by onActivityResumed. Created, paused,
 * stopped and save-state events go straight through, while start and destroy are not forwarded.
 */
package com.evverel.firebase.inapp

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.google.firebase.inappmessaging.display.internal.FirebaseInAppMessagingDisplayImpl

class WrappedFirebaseInAppMessagingDisplayImpl(private val firebaseInAppMessagingDisplayImpl: FirebaseInAppMessagingDisplayImpl) :
        Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        firebaseInAppMessagingDisplayImpl.onActivityCreated(activity, savedInstanceState)
    }

    // The wrapped display is started on resume instead of on start
    override fun onActivityResumed(activity: Activity) {
        firebaseInAppMessagingDisplayImpl.onActivityStarted(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        firebaseInAppMessagingDisplayImpl.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        firebaseInAppMessagingDisplayImpl.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        firebaseInAppMessagingDisplayImpl.onActivitySaveInstanceState(activity, outState)
    }

    /**
     * Destroy is not forwarded to the wrapped display.
     */
    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Left empty so the display's start hook is called only from onActivityResumed.
     */
    override fun onActivityStarted(activity: Activity) {
    }

}
