/*
 * Base view holder for wallet list rows; each subclass binds one WalletListData subtype through
 * applyData.
 */
package com.evverel.profile.wallet.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evverel.profile.wallet.data.WalletListData

abstract class WalletViewHolder<T : WalletListData>(view: View) :
    RecyclerView.ViewHolder(view) {
    abstract fun applyData(data: T)
}
