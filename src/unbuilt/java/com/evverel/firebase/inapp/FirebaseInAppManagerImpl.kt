/*
 * Forwards each event name unchanged to triggerEvent on the FirebaseInAppMessaging singleton,
 * keeping no state of its own.
 */
package com.evverel.firebase.inapp

import com.google.firebase.inappmessaging.FirebaseInAppMessaging

class FirebaseInAppManagerImpl : FirebaseInAppManager {
    override fun triggerEvent(eventName: String) {
        FirebaseInAppMessaging.getInstance().triggerEvent(eventName)
    }
}
