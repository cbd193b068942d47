/*
 * Holder for the loading row; binding is empty, so the row's view is shown as given and no item
 * data reaches it.
 */
package com.evverel.features.follow.adapter.viewholders

import android.view.View
import com.evverel.features.follow.FollowSuggestionsLoadingListItem

class FollowSuggestionsLoadingViewHolder(
        view: View
) : FollowSuggestionsBaseViewHolder<FollowSuggestionsLoadingListItem>(view) {

    override fun applyData(data: FollowSuggestionsLoadingListItem) {
    }
}
