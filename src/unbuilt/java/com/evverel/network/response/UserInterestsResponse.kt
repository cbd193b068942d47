/*
 * Holds a set of strings that starts empty, so a repeated string is kept once.
 */
package com.evverel.network.response

data class UserInterestsResponse(
        val interests: MutableSet<String> = mutableSetOf()
)
