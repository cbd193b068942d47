/*
 * A single-method listener that receives the profiles chosen in the friends picker.
 */
package com.evverel.features.asking

interface FriendsCallback {

    fun onFriendsSelected(selectedProfiles: List<WhoToAskProfile>)
}
