/*
 * Holds the strip's items and at most one selected position, and picks a holder by each item's
 * type ordinal. Holders report taps to this adapter. The adapter records the selection, passes the
 * tap on to the outer listener, and rebinds only the old and new positions. Loading a new data set
 * clears the selection.
 */
package com.evverel.answering.background.list.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.extensions.inflate
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundAdapter(
    private val listener: AnswerBackgroundBaseViewHolder.ClickListener?
) : RecyclerView.Adapter<AnswerBackgroundBaseViewHolder>(),
    AnswerBackgroundBaseViewHolder.ClickListener {

    private val items = ArrayList<BackgroundListItem>()
    /**
     * -1 means no item is selected.
     */
    private var selectedItemPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerBackgroundBaseViewHolder {
        val view = parent.inflate(R.layout.item_answer_background)
        // Both holder types inflate the same layout; any type other than the photo button gets a
        // background holder.
        return when (viewType) {
            AnswerBackgroundItemType.PHOTO_ADDING_BUTTON.ordinal -> PhotoAddingButtonViewHolder(view, this)
            else -> AnswerBackgroundViewHolder(view, this)
        }
    }

    override fun onBindViewHolder(holder: AnswerBackgroundBaseViewHolder, position: Int) {
        holder.applyData(items[position], isSelected = position == selectedItemPosition)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getType().ordinal

    fun changeDataSet(values: List<BackgroundListItem>) {
        this.items.clear()
        this.items.addAll(values)
        selectedItemPosition = -1
        notifyDataSetChanged()
    }

    override fun onBackgroundItemClick(item: BackgroundListItem) {
        var tmpItem = item
        // Item id -5 stands for an item that maps to the entry at index 1
        if (item.getItemId() == -5) {
            // When a photo button is first, index 1 is the first background card. The list must
            // hold at least two items, or this throws.
            tmpItem = items[1]
        }
        val previousPosition = selectedItemPosition
        // indexOf compares with equals; an item not in the list gives -1, which removes every
        // highlight.
        selectedItemPosition = items.indexOf(tmpItem)
        listener?.onBackgroundItemClick(tmpItem)
        // Only the two affected rows are rebound. For example, moving the selection from 2 to 4
        // redraws rows 2 and 4.
        notifyItemChanged(previousPosition)
        notifyItemChanged(selectedItemPosition)
    }

    override fun onPhotoAddingButtonClick() {
        listener?.onPhotoAddingButtonClick()
    }

    fun removeSelection() {
        val previousPosition = selectedItemPosition
        selectedItemPosition = -1
        notifyItemChanged(previousPosition)
    }

    fun getBackgroundIndex(backgroundCard: BackgroundListItem): Int = items.indexOf(backgroundCard)
}
