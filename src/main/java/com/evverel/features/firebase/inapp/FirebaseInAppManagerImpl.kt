/*
 * Forwards each call straight to the FirebaseInAppMessaging singleton and keeps no state of its
 * own, so every instance behaves the same.
 */
package com.evverel.features.firebase.inapp

import com.google.firebase.inappmessaging.FirebaseInAppMessaging

class FirebaseInAppManagerImpl : FirebaseInAppManager {

    override fun triggerEvent(eventName: String) {
        FirebaseInAppMessaging
            .getInstance()
            .triggerEvent(eventName)
    }

    override fun setMessagesSuppressed(suppressed: Boolean) {
        FirebaseInAppMessaging
            .getInstance()
            .setMessagesSuppressed(suppressed)
    }
}
