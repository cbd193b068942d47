/*
 * Single-method abstraction for triggering an event identified by a name string.
 */
package com.evverel.firebase.inapp

interface FirebaseInAppManager {
    fun triggerEvent(eventName: String)
}
