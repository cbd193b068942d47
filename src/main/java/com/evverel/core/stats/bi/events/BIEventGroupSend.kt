/*
 * Defines a BIEvent that always passes the fixed name GROUP_SEND and stores an integer options
 * value.
 */
package com.evverel.core.stats.bi.events

class BIEventGroupSend(private val options: Int) : BIEvent("GROUP_SEND")
