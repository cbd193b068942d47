/*
 * Result of an id check, an existence flag plus suggested alternative ids.
 */
package com.evverel.network.response.user

data class UserIdCheckResponse(
    val exists: Boolean,
    val suggestions: List<String>,
) {
    fun isExisting() = exists
}
