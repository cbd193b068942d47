/*
 * Wires the whole empty-state row so that a tap runs an OpenSearchForResultAction for the hosting
 * screen.
 */
package com.evverel.search

import android.app.Activity
import android.view.View
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenSearchForResultAction

class ViewHolderEmptyViewFindFriends(private val view: View) : BaseViewHolder<SearchItemEmptyViewFindFriends>(view) {
    override fun applyData(item: SearchItemEmptyViewFindFriends) {
        view.setOnClickListener { v: View ->
            val action = OpenSearchForResultAction()
            // The click's context is cast to Activity, so the row must be inflated with an
            // Activity context or the cast throws.
            action.execute(v.context as Activity)
        }
    }
}
