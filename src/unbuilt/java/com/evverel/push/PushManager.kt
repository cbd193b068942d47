/*
 * Declares the calls that start and stop receiving push notifications.
 */
package com.evverel.push

internal interface PushManager {

    fun subscribeForNotifications()

    fun unsubscribeFromNotifications()
}
