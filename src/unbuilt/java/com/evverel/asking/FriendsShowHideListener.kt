/*
 * Told by FriendsSelector when it resumes (shown) and pauses (hidden).
 */
package com.evverel.asking

interface FriendsShowHideListener {
    fun onFriendsShow()

    fun onFriendsHide()
}
