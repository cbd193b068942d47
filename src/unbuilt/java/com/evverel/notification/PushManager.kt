/*
 * Contract for subscribing to and unsubscribing from push notifications; implementations decide
 * how.
 */
package com.evverel.notification

interface PushManager {
    fun subscribeForNotifications()
    fun unsubscribeFromNotifications()
}
