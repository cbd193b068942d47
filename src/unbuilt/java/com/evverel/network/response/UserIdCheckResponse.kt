/*
 * Holds an existence flag and a list of suggestions, and isExisting just returns exists.
 */
package com.evverel.network.response

data class UserIdCheckResponse(val exists: Boolean,
                               val suggestions: List<String>) {

    val isExisting: Boolean
        get() = exists
}
