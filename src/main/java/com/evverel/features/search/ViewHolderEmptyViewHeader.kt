/*
 * Fills the empty-state header with an optional title, description and image, making each view
 * visible only when the item supplies its value.
 */
package com.evverel.features.search

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.setVisible

class ViewHolderEmptyViewHeader(view: View) : BaseViewHolder<SearchItemEmptyViewHeader>(view) {

    val view: View = view

    override fun applyData(item: SearchItemEmptyViewHeader) {
        val title = view.findViewById<AppCompatTextView>(R.id.emptyViewTitle)
        val description = view.findViewById<AppCompatTextView>(R.id.emptyViewDescription)
        val image = view.findViewById<ImageView>(R.id.emptyViewImage)
        // A null field leaves its view untouched, so the view keeps whatever visibility the layout
        // or an earlier bind gave it; nothing here hides a view.
        item.title?.let {
            title.text = it
            title.setVisible(true)
        }
        item.description?.let {
            description.text = it
            description.setVisible(true)
        }
        item.image?.let {
            image.setImageDrawable(it)
            image.setVisible(true)
        }
    }
}
