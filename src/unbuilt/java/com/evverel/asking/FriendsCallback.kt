/*
 * Receives the chosen profiles to ask, or null.
 */
package com.evverel.asking

interface FriendsCallback {
    fun onFriendsSelected(people: List<WhoToAskProfile>?)
}
