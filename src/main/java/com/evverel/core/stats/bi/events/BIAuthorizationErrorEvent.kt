package com.evverel.core.stats.bi.events

/**
 * Extends [BIEvent] to provide additional data for events of
 * Authorization/Registration UI, which associated with some user "fails"
 */
open class BIAuthorizationErrorEvent(activityType: String) : BIEvent(activityType) {

    /**
     * Both default to empty strings until the caller assigns them after construction.
     */
    var source: String = ""
    var reason: String = ""
}
