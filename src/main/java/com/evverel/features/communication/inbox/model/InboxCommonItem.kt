/*
 * Inbox entries expose a string id and a creation timestamp.
 */
package com.evverel.features.communication.inbox.model

interface InboxCommonItem {

    val id: String

    val createAtTimestamp: Long

}
