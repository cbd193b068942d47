/*
 * Binds a who-to-ask row by making the whole row clickable, so each tap hands the bound item to
 * the supplied callback.
 */
package com.evverel.asking

import com.evverel.features.asking.WhoToAskAdapterItem

import android.view.View
import com.evverel.core.adapter.BaseViewHolder

class WhoToAskHeadingViewHolder(
    view: View,
    private val clickCallback: (WhoToAskAdapterItem) -> Unit
) : BaseViewHolder<WhoToAskAdapterItem>(view) {

    override fun applyData(item: WhoToAskAdapterItem) {
        itemView.setOnClickListener { clickCallback(item) }
    }
}
