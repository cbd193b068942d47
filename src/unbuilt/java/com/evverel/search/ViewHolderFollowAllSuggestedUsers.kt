/*
 * Binds the "follow all" row by sizing and spacing its button and forwarding button taps to the
 * supplied FollowAllSuggestionsClickListener; the bound data is not read.
 */
package com.evverel.search

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.follow.FollowAllSuggestionsClickListener

class ViewHolderFollowAllSuggestedUsers(
    private val view: View,
    private val followAllClickListener: FollowAllSuggestionsClickListener
) : BaseViewHolder<SearchItemFollowAll>(view) {

    private val bFollowAll: Button = view.findViewById(R.id.bFollowAll)

    override fun applyData(data: SearchItemFollowAll) {
        // Fresh params on each bind replace whatever the inflated layout set: full width, height
        // fitted to content.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes raw pixels, so these are 24 px left and right and 16 px top and bottom,
        // unscaled by screen density.
        layoutParams.setMargins(24, 16, 24, 16)

        bFollowAll.layoutParams = layoutParams
        bFollowAll.setOnClickListener { followAllClickListener.onFollowAllClick() }
    }
}
