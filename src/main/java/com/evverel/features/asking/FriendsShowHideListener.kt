/*
 * Callback contract of two no-argument notifications that implementers receive for show and hide
 * events.
 */
package com.evverel.features.asking

interface FriendsShowHideListener {

    fun onFriendsShow()

    fun onFriendsHide()
}
