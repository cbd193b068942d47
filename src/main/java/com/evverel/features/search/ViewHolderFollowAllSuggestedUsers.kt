/*
 * Binds the follow-all row: it sizes the button to the full width and forwards taps to the
 * listener given at construction.
 */
package com.evverel.features.search

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.follow.FollowAllSuggestionsClickListener

class ViewHolderFollowAllSuggestedUsers(val view: View, private val followAllClickListener: FollowAllSuggestionsClickListener) :
    BaseViewHolder<SearchItemFollowAll>(view) {

    private val bFollowAll: Button = view.findViewById(R.id.bFollowAll)

    override fun applyData(data: SearchItemFollowAll) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so this is 24 px left and right and 16 px top and bottom, not
        // dp. The params are rebuilt on every bind.
        layoutParams.setMargins(24, 16, 24, 16)
        bFollowAll.layoutParams = layoutParams

        bFollowAll.setOnClickListener {
            followAllClickListener.onFollowAllClick()
        }
    }

}
