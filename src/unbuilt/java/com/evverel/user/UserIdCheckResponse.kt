/*
 * Answers whether an id exists, via isExisting, with optional suggestions.
 */
package com.evverel.user

data class UserIdCheckResponse(private val exists: Boolean, val suggestions: List<String>?) {
    val isExisting: Boolean
        get() = exists
}
