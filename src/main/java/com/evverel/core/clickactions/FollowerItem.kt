/*
 * Contract for items that carry an id and a follower flag that can be changed.
 */
package com.evverel.core.clickactions

interface FollowerItem {
    val isFollower: Boolean
    val followerId: String

    fun markAsFollower(isFollower: Boolean)
}
