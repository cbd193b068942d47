/*
 * Declares TrendingUsersActionListener as an empty interface with no members.
 */
package com.evverel.wall.trending

interface TrendingUsersActionListener {
}
