/*
 * Holds the loading row that the adapter inflates; binding reads nothing from its item.
 */
package com.evverel.follow.adapter.viewholders

import android.view.View
import com.evverel.follow.FollowSuggestionsLoadingListItem

class FollowSuggestionsLoadingViewHolder(view: View) : FollowSuggestionsBaseViewHolder<FollowSuggestionsLoadingListItem>(view) {

    override fun applyData(data: FollowSuggestionsLoadingListItem) {

    }

}
