/*
 * Declares a two-method notification subscription contract whose methods take no arguments and
 * return nothing, so implementations report outcomes some other way.
 */
package com.evverel.notification.utils

interface PushManager {
    fun subscribeForNotifications()
    fun unsubscribeFromNotifications()
}
