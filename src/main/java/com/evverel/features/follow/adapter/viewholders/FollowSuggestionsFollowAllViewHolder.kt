/*
 * Binds the follow-all row: its button forwards clicks to the listener given at construction, and
 * the item's content is not read.
 */
package com.evverel.features.follow.adapter.viewholders

import android.view.View
import android.widget.Button
import com.evverel.R
import com.evverel.features.follow.FollowAllSuggestionsClickListener
import com.evverel.features.follow.FollowSuggestionsFollowAllListItem

class FollowSuggestionsFollowAllViewHolder(
        view: View,
        private val followAllClickListener: FollowAllSuggestionsClickListener
) : FollowSuggestionsBaseViewHolder<FollowSuggestionsFollowAllListItem>(view) {

    private val bFollowAll: Button = view.findViewById(R.id.bFollowAll)

    override fun applyData(data: FollowSuggestionsFollowAllListItem) {
        // The click listener is set again on every bind, but since the item is unused, each rebind
        // installs the same action.
        bFollowAll.setOnClickListener {
            followAllClickListener.onFollowAllClick()
        }
    }

}
