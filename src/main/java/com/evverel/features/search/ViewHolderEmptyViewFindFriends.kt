/*
 * Binds the find-friends empty-state row so that tapping anywhere on it opens the
 * search-for-result action.
 */
package com.evverel.features.search

import android.app.Activity
import android.view.View
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenSearchForResultAction

class ViewHolderEmptyViewFindFriends(view: View) : BaseViewHolder<SearchItemEmptyViewFindFriends>(view) {

    val view: View = view

    override fun applyData(item: SearchItemEmptyViewFindFriends) {
        view.setOnClickListener {
            // The item is unused; the context must be an Activity or this cast throws.
            OpenSearchForResultAction().execute(context as Activity)
        }
    }

}
