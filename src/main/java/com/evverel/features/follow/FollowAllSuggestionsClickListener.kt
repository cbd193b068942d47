/*
 * Declares a single callback that is invoked with no arguments for a follow-all click.
 */
package com.evverel.features.follow

interface FollowAllSuggestionsClickListener {

    fun onFollowAllClick()
}
