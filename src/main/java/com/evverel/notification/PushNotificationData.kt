/*
 * Holds the fields a push notification is built from; message and largeIcon may be null.
 */
package com.evverel.notification

data class PushNotificationData constructor(
        val title: String,
        val message: String?,
        val badge: Int,
        val placeHolder: Int,
        val largeIcon: String?,
        val category: String)
