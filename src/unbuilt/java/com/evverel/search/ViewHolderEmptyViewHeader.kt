/*
 * Fills an empty-state header row with the item's title, description and image. Each of these that
 * is non-null is set on its view, and that view is made visible.
 */
package com.evverel.search

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import android.widget.ImageView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.setVisible

class ViewHolderEmptyViewHeader(private val view: View) : BaseViewHolder<SearchItemEmptyViewHeader>(view) {
    override fun applyData(item: SearchItemEmptyViewHeader) {
        val title: AppCompatTextView = view.findViewById(R.id.emptyViewTitle)
        val description: AppCompatTextView = view.findViewById(R.id.emptyViewDescription)
        val image: ImageView = view.findViewById(R.id.emptyViewImage)

        // A null field leaves its view's content and visibility as they already were, so a reused
        // holder keeps the earlier state for that view; binding only ever shows views.
        item.getTitle()?.let {
            title.text = it
            setVisible(title, true)
        }
        item.getDescription()?.let {
            description.text = it
            setVisible(description, true)
        }
        item.getImage()?.let {
            image.setImageDrawable(it)
            setVisible(image, true)
        }
    }
}
