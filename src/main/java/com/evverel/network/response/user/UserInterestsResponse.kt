/*
 * Interest names as a set, where the default linkedSetOf keeps insertion order.
 */
package com.evverel.network.response.user

data class UserInterestsResponse(
    val interests: Set<String> = linkedSetOf(),
)
