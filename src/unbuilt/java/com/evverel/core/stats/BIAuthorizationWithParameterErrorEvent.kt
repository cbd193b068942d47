/*
 * Authorization error event that adds an integer parameter, defaulting zero.
 */
package com.evverel.core.stats

class BIAuthorizationWithParameterErrorEvent(activityType: String) : BIAuthorizationErrorEvent(activityType) {
    var parameter = 0
}
