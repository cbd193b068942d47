/*
 * Recycler adapter for the chosen audience of a question, which keeps the full list separate from
 * the rows it shows. applyItems stores every item, then shows up to six, or five profiles plus a
 * counter row when there are more. Queries about the audience read the full list. The anonymity
 * flag colors both kinds of row, and setting it rebinds all rows unless the list is empty.
 */
package com.evverel.features.asking

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.inflate

class WhoToAskAdapter(private val clickCallback: (WhoToAskAdapterItem) -> Unit) :
        RecyclerView.Adapter<BaseViewHolder<WhoToAskAdapterItem>>() {

    private val mutableAdapterItems = mutableListOf<WhoToAskAdapterItem>()
    private val allItems = mutableListOf<WhoToAskAdapterItem>()
    var anonymous = false

    val adapterItems: List<WhoToAskAdapterItem>
        get() = mutableAdapterItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WhoToAskAdapterItem> {
        // View type 0 comes from profiles; any other type, here 1 from the counter, gets the
        // counter holder.
        return if (viewType == 0) {
            WhoToAskProfileViewHolder(parent.inflate(R.layout.who_to_ask_profile), clickCallback)
        } else {
            WhoToAskCountViewHolder(parent.inflate(R.layout.who_to_ask_count), clickCallback)
        }
    }

    fun applyAnonymousState(anonymous: Boolean) {
        this.anonymous = anonymous
        if (!isEmpty()) {
            notifyDataSetChanged()
        }
    }

    private fun shouldHideProfileDetails(): Boolean {
        // Profile details are hidden once more than one row shows, and the counter row counts as
        // one of them.
        return mutableAdapterItems.size > 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder<WhoToAskAdapterItem>, position: Int) {
        if (holder is WhoToAskProfileViewHolder) {
            holder.applyData(mutableAdapterItems[position], shouldHideProfileDetails(), anonymous)
        } else if (holder is WhoToAskCountViewHolder) {
            holder.applyData(mutableAdapterItems[position], anonymous)
        }
    }

    override fun getItemCount() = mutableAdapterItems.size

    override fun getItemViewType(position: Int) = mutableAdapterItems[position].typeId()

    fun isEmpty() = mutableAdapterItems.isEmpty()

    fun applyItems(newItems: List<WhoToAskAdapterItem>) {
        updateAllItems(newItems)
        updateAdapterItems(newItems)
    }

    fun selectedAudienceHasProfileWithDisabledAnonymous(): Boolean {
        return allItems.any { it is WhoToAskProfile && !it.allowsAnonymous }
    }

    fun selectedAudience(): List<WhoToAskProfile> {
        // Casts every stored item, so it expects applyItems to have received only profiles.
        return allItems.map { it as WhoToAskProfile }
    }

    private fun updateAdapterItems(list: List<WhoToAskAdapterItem>) {
        mutableAdapterItems.clear()
        // Example: 9 items show profiles 1 to 5 and a counter of 4, while exactly 6 items all show
        // with no counter.
        if (list.size <= 6) {
            mutableAdapterItems.addAll(list)
        } else {
            // Show the first profiles and a counter for the remaining ones
            val visiblePeppleCount = 5
            mutableAdapterItems.addAll(list.take(visiblePeppleCount))
            mutableAdapterItems.add(WhoToAskCount(list.size - (visiblePeppleCount)))
        }
    }

    private fun updateAllItems(list: List<WhoToAskAdapterItem>) {
        allItems.clear()
        allItems.addAll(list)
    }
}
