/*
 * Analytics event for authorization failures, carrying mutable source and reason strings.
 */
package com.evverel.core.stats

open class BIAuthorizationErrorEvent (activityType: String) : BIEvent(activityType) {
    var source = ""
    var reason = ""
}
