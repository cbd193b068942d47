/*
 * Holder for the header row; binding does nothing, so the row shows only what its view already
 * contains.
 */
package com.evverel.features.follow.adapter.viewholders

import android.view.View
import com.evverel.features.follow.FollowSuggestionsHeaderListItem

class FollowSuggestionsHeaderViewHolder(
        view: View
) : FollowSuggestionsBaseViewHolder<FollowSuggestionsHeaderListItem>(view) {

    override fun applyData(data: FollowSuggestionsHeaderListItem) {}
}
