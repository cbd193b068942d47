/*
 * Base holder for follow-suggestion rows, typed by list item so each subclass binds only its own
 * item type.
 */
package com.evverel.features.follow.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.features.follow.FollowSuggestionsListItem

abstract class FollowSuggestionsBaseViewHolder<T: FollowSuggestionsListItem> (view: View) : RecyclerView.ViewHolder(view) {

    abstract fun applyData(data: T)
}
