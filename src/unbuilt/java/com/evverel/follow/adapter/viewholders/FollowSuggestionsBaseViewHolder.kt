/*
 * Common parent for the generic suggestion rows, which the adapter binds through applyData with
 * their own item.
 */
package com.evverel.follow.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.follow.FollowSuggestionsListItem

abstract class FollowSuggestionsBaseViewHolder<T : FollowSuggestionsListItem>(view: View) :
    RecyclerView.ViewHolder(view) {

    abstract fun applyData(data: T)
}
