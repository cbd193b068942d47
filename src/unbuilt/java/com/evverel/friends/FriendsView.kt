/*
 * Screen contract for showing people-you-may-know results or an error message given as a string
 * resource.
 */
package com.evverel.friends

import androidx.annotation.StringRes
import com.evverel.search.FollowSuggestion

interface FriendsView {
    fun onPeopleYouMayKnowLoaded(list: List<FollowSuggestion>?)
    fun showLoadingError(@StringRes messageResource: Int)
}
