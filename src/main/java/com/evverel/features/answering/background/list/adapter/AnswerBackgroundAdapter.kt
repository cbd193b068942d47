/*
 * Backs a RecyclerView of answer backgrounds and keeps at most one selected row. The view type is
 * the ordinal of each item's type, which decides between the photo-adding button holder and the
 * background card holder. The adapter is itself the ClickListener for every holder it creates: a
 * card click updates the selection, is passed on to the outer listener, and then repaints the old
 * and new rows. Replacing the data or calling removeSelection clears the selection back to -1.
 */
package com.evverel.features.answering.background.list.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.extensions.inflate
import com.evverel.model.domain.answer.BackgroundListItem

class AnswerBackgroundAdapter(private val listener: AnswerBackgroundBaseViewHolder.ClickListener?) :
        RecyclerView.Adapter<AnswerBackgroundBaseViewHolder>(), AnswerBackgroundBaseViewHolder.ClickListener {

    private val items = ArrayList<BackgroundListItem>()
    /**
     * -1 means no row is selected; it is the only per-row state the holders read.
     */
    private var selectedItemPosition = -1

    fun changeDataSet(values: List<BackgroundListItem>) {
        items.clear()
        items.addAll(values)
        // Old indices mean nothing for new data, so the selection is dropped before the full
        // refresh.
        selectedItemPosition = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerBackgroundBaseViewHolder {
        // Both holder types inflate the same layout and differ only in how they fill it.
        val layout = parent.inflate(R.layout.item_answer_background)
        return if (viewType == AnswerBackgroundItemType.PHOTO_ADDING_BUTTON.ordinal) {
            PhotoAddingButtonViewHolder(layout, this)
        } else {
            AnswerBackgroundViewHolder(layout, this)
        }
    }

    override fun onBindViewHolder(holder: AnswerBackgroundBaseViewHolder, position: Int) {
        val item = items[position]
        // A holder is drawn as selected when its position equals selectedItemPosition.
        holder.applyData(item, position == selectedItemPosition)
    }

    override fun getItemCount() = items.size

    /**
     * onCreateViewHolder compares this ordinal with PHOTO_ADDING_BUTTON; any other type gets a
     * card holder.
     */
    override fun getItemViewType(position: Int) = items[position].getType().ordinal

    override fun onBackgroundItemClick(item: BackgroundListItem) {
        // The fake empty background (id -5) selects the item at position 1 instead
        val itemTemplateWebFont = if (item.getItemId() == -5) {
            // This needs at least two items in the list.
            items[1]
        } else {
            item
        }
        val oldSelectedItemPosition = selectedItemPosition
        // indexOf relies on item equality and gives -1 when the item is not in the list.
        selectedItemPosition = items.indexOf(itemTemplateWebFont)
        listener?.onBackgroundItemClick(itemTemplateWebFont)

        notifyItemChanged(oldSelectedItemPosition)
        notifyItemChanged(selectedItemPosition)
    }

    override fun onPhotoAddingButtonClick() {
        listener?.onPhotoAddingButtonClick()
    }

    /**
     * Unlike a click, this does not notify the outer listener.
     */
    fun removeSelection() {
        val oldSelectedPosition = selectedItemPosition
        selectedItemPosition = -1
        notifyItemChanged(oldSelectedPosition)
    }

    fun getBackgroundIndex(backgroundCard: BackgroundListItem) = items.indexOf(backgroundCard)
}
