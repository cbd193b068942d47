/*
 * Holds the reply to a push token update. status is private with no accessor, so callers can read
 * only crmUserId.
 */
package com.evverel.network.response

class UpdatePushTokenResponse {
    private val status: String? = null
    val crmUserId: String? = null
}
