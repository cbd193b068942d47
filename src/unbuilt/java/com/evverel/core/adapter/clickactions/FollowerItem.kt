/*
 * Describes an item that reports and can change its follower status.
 */
package com.evverel.core.adapter.clickactions

interface FollowerItem {
    val isFollower: Boolean
    val followerId: String
    fun markAsFollower(follower: Boolean)
}
