/*
 * Holds a single Long id for a network response.
 */
package com.evverel.network.response

class ResponseId {
    /**
     * Read-only, starts at 0; no constructor parameter sets it.
     */
    val id: Long = 0
}
