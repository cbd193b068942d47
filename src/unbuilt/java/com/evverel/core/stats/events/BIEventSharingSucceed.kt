/*
 * SHARE analytics event holding destination, type, qId and step strings; toString lists each field
 * as name = value, separated by commas.
 */
package com.evverel.core.stats.events

import com.evverel.core.stats.BIEvent

class BIEventSharingSucceed(private val dest: String, private val type: String, private val qId: String, private val step: String)
    : BIEvent("SHARE") {

    override fun toString(): String {
        return "BIEventSharingSucceed: " +
                "dest = " + dest + ", " +
                "type = " + type + ", " +
                "qId = " + qId + ", " +
                "step = " + step
    }
}
