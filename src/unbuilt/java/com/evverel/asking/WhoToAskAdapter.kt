/*
 * Shows the chosen audience for a question as a row of profile cells, collapsing long lists into
 * five profiles plus a count cell. applyItems keeps the full list in allItems, which answers
 * selectedAudience and the anonymity check. It also keeps a trimmed copy in adapterItems, which is
 * what the RecyclerView draws. The anonymous flag is passed to every bound holder, so
 * applyAnonymousState redraws whenever there are rows.
 */
package com.evverel.asking

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.extensions.inflate

internal class WhoToAskAdapter(private val clickCallback: (WhoToAskAdapterItem) -> Unit) : RecyclerView.Adapter<BaseViewHolder<WhoToAskAdapterItem>>() {

    private val adapterItems: MutableList<WhoToAskAdapterItem>
    private val allItems: MutableList<WhoToAskAdapterItem>

    private var anonymous = false

    init {
        adapterItems = ArrayList()
        allItems = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WhoToAskAdapterItem> {
        return when (viewType) {
            // View type 0 inflates the profile cell; every other type id gets the count cell.
            0 -> WhoToAskProfileViewHolder(parent.inflate(R.layout.who_to_ask_profile), clickCallback)
            else -> WhoToAskCountViewHolder(parent.inflate(R.layout.who_to_ask_count), clickCallback)
        }
    }

    fun applyAnonymousState(anonymous: Boolean) {
        this.anonymous = anonymous
        if (!isEmpty()) {
            notifyDataSetChanged()
        }
    }

    private fun shouldHideProfileDetails(): Boolean {
        // Profile details are hidden whenever more than one cell is shown, including when a count
        // cell is present.
        return adapterItems.size > 1
    }

    override fun onBindViewHolder(holder: BaseViewHolder<WhoToAskAdapterItem>, position: Int) {
        if (holder is WhoToAskProfileViewHolder) {
            holder.applyData(adapterItems[position], shouldHideProfileDetails(), anonymous)
        } else if (holder is WhoToAskCountViewHolder) {
            holder.applyData(adapterItems[position], anonymous)
        }
    }

    override fun getItemCount(): Int {
        return adapterItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return adapterItems[position].typeId()
    }

    fun isEmpty(): Boolean {
        return adapterItems.isEmpty()
    }

    fun applyItems(newItems: List<WhoToAskAdapterItem>) {
        updateAllItems(newItems)
        updateAdapterItems(newItems)
    }

    fun selectedAudienceHasProfileWithDisabledAnonymous(): Boolean {
        return allItems.any {
            it is WhoToAskProfile && !it.allowsAnonymous
        }
    }

    fun selectedAudience(): List<WhoToAskProfile> {
        // Each stored item is cast to WhoToAskProfile, so applyItems is expected to receive
        // profiles only.
        return allItems.map { it as WhoToAskProfile }
    }

    private fun updateAdapterItems(list: List<WhoToAskAdapterItem>) {
        adapterItems.clear()
        // Lists of up to six are shown whole; a longer one shows five profiles and a count of the
        // rest, so at most six cells appear. For example, 9 items give 5 profiles plus
        // WhoToAskCount(4).
        if (list.size > 6) {
            adapterItems.addAll(list.take(5))
            val moreItemsCount = list.size - 5
            adapterItems.add(WhoToAskCount(moreItemsCount))
        } else {
            adapterItems.addAll(list)
        }
    }

    private fun updateAllItems(list: List<WhoToAskAdapterItem>) {
        allItems.clear()
        allItems.addAll(list)
    }
}
