/*
 * Gives inbox rows a shared string id and a creation timestamp.
 */
package com.evverel.communication.inbox.model

interface InboxCommonItem {
	val id: String
	val createAtTimestamp: Long
}
