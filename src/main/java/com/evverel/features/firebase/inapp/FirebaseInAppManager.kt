/*
 * Abstracts firing in-app message trigger events and suppressing message display.
 */
package com.evverel.features.firebase.inapp

interface FirebaseInAppManager {
    fun triggerEvent(eventName: String)

    fun setMessagesSuppressed(suppressed: Boolean)
}
