/*
 * Callback for the follow-all action; the activity forwards it to its presenter.
 */
package com.evverel.follow

interface FollowAllSuggestionsClickListener {
    fun onFollowAllClick()
}
