package com.evverel.follow.adapter.viewholders

import android.view.View
import com.evverel.follow.FollowSuggestionsHeaderListItem

class FollowSuggestionsHeaderViewHolder(view: View) :
    FollowSuggestionsBaseViewHolder<FollowSuggestionsHeaderListItem>(view) {

    /**
     * Header content is static in the layout, so binding has nothing to apply.
     */
    override fun applyData(data: FollowSuggestionsHeaderListItem) {
        //Nothing to obtain from data. Just as presentation.
    }
}
