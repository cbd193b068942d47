/*
 * Base holder for wallet list rows, with each row typed to the WalletListData subtype it shows.
 */
package com.evverel.features.profile.wallet.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.features.profile.wallet.data.WalletListData

abstract class WalletViewHolder<T : WalletListData>(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * Called with the item bound to this row, which is already typed by T.
     */
    abstract fun applyData(data: T)
}
