/*
 * Shows the follow-all button row and sends its taps to the listener that the adapter passes in.
 */
package com.evverel.follow.adapter.viewholders

import android.view.View
import android.widget.Button
import com.evverel.R
import com.evverel.follow.FollowAllSuggestionsClickListener
import com.evverel.follow.FollowSuggestionsFollowAllListItem

class FollowSuggestionsFollowAllViewHolder(view: View, private val followAllClickListener: FollowAllSuggestionsClickListener) :
    FollowSuggestionsBaseViewHolder<FollowSuggestionsFollowAllListItem>(view) {

    private val bFollowAll: Button = view.findViewById(R.id.bFollowAll)

    override fun applyData(data: FollowSuggestionsFollowAllListItem) {
        // The listener is set again on each bind, and the item's data is never read.
        bFollowAll.setOnClickListener {
            followAllClickListener.onFollowAllClick()
        }
    }
}
