package com.evverel.core.stats.bi.events

/**
 * Extends [BIEvent] to provide additional data for events of
 * Authorization/Registration UI, which associated with some user "fails", and contains
 * additional parameter, required for BI
 */
class BIAuthorizationWithParameterErrorEvent(activityType: String) : BIAuthorizationErrorEvent(activityType) {

    /**
     * Defaults to 0 when the caller never assigns a value.
     */
    var parameter: Int = 0
}
