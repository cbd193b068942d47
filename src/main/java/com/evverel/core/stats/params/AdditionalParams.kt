/*
 * Contract for objects that supply extra key-value pairs attached to tracking events.
 */
package com.evverel.core.stats.params

interface AdditionalParams {
    val trackParams: Map<String, Any>
}
