/*
 * Binds a WhoToAskCount to a row that shows "+count" over a tinted background and passes the item
 * to the click callback when tapped.
 */
package com.evverel.asking

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.util.theme.ThemeUtils

class WhoToAskCountViewHolder(view: View, private val clickCallback: (WhoToAskAdapterItem) -> Unit) : BaseViewHolder<WhoToAskAdapterItem>(view) {

    val textView: AppCompatTextView by lazy { view.findViewById(R.id.whoToAskCountTextView) as AppCompatTextView }
    val imageView: ImageView by lazy { view.findViewById(R.id.whoToAskCountBackground) as ImageView }

    @SuppressLint("DefaultLocale")
    internal fun applyData(item: WhoToAskAdapterItem, anonymous: Boolean) {
        // This cast throws ClassCastException for any other item, so only WhoToAskCount items may
        // reach this overload.
        item as WhoToAskCount
        // A count of 3 shows as "+3".
        textView.text = String.format("+%s", item.count)
        itemView.setOnClickListener { clickCallback(item) }

        // The anonymous flag picks which colour resource tints the background drawable.
        ThemeUtils.applyColorFilter(context, imageView.drawable,
                if (anonymous)
                    R.color.anonymityToolbarItems
                else
                    R.color.composerWhoToAskCounter)
    }

    /**
     * Does nothing; rows are bound only through the two-argument overload.
     */
    override fun applyData(item: WhoToAskAdapterItem) {
        // no-op
    }
}
