/*
 * Binds the counter row: it shows the hidden count with a plus sign, passes row clicks on with the
 * counter item, and tints its image by anonymity state.
 */
package com.evverel.features.asking

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.util.theme.ThemeUtils

class WhoToAskCountViewHolder(view: View, private val clickCallback: (WhoToAskAdapterItem) -> Unit) :
        BaseViewHolder<WhoToAskAdapterItem>(view) {

    val textView: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.whoToAskCountText) }
    val imageView: ImageView by lazy { view.findViewById<ImageView>(R.id.whoToAskCountImage) }

    /**
     * The single-argument bind does nothing; the adapter calls the two-argument form below.
     */
    override fun applyData(item: WhoToAskAdapterItem) {}

    internal fun applyData(item: WhoToAskAdapterItem, anonymous: Boolean) {
        // Throws ClassCastException if given anything but a WhoToAskCount. Example: a count of 4
        // shows as +4.
        val countItem = item as WhoToAskCount
        val counterText = String.format("+%s", countItem.count)
        textView.text = counterText
        itemView.setOnClickListener {
            clickCallback(item)
        }
        if (anonymous) {
            ThemeUtils.applyColorFilter(context, imageView.drawable, R.color.anonymityToolbarItems)
        } else {
            ThemeUtils.applyColorFilter(context, imageView.drawable, R.color.composerWhoToAskCounter)
        }
    }
}
