/*
 * Holds interest names; the LinkedHashSet default keeps insertion order.
 */
package com.evverel.user

data class UserInterestsResponse(val interests: Set<String> = LinkedHashSet())
