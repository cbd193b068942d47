/*
 * Binds one WhoToAskProfile into a row: it shows "@" plus the profile id and the full name, loads
 * the avatar from its URL, and sends the item to the click callback when the row is tapped.
 * Callers must use the three-argument applyData. isWhiteText hides both name views.
 * isLeftAlignedItem sets the name color and, for profiles that disallow anonymous questions, dims
 * the row and shows a warning icon. The views are looked up lazily from the row view.
 */
package com.evverel.features.asking

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.view.networkImage.NetworkImageView

class WhoToAskProfileViewHolder(view: View, private val clickCallback: (WhoToAskAdapterItem) -> Unit) : BaseViewHolder<WhoToAskAdapterItem>(view) {

    // Data is applied through the overload that takes the display flags
    override fun applyData(item: WhoToAskAdapterItem) {
    }

    internal fun applyData(item: WhoToAskAdapterItem, isWhiteText: Boolean, isLeftAlignedItem: Boolean) {
        // Only WhoToAskProfile items can be bound here; any other WhoToAskAdapterItem makes this
        // cast throw ClassCastException.
        val profile: WhoToAskProfile = (item as WhoToAskProfile)
        userName.text = "@" + profile.id
        fullName.text = profile.fullName
        fullName.visibility = if (isWhiteText) View.GONE else View.VISIBLE
        userName.visibility = if (isWhiteText) View.GONE else View.VISIBLE

        image.setImageUrl(profile.avatarUrl)

        // Both conditions must hold: a profile with allowsAnonymous false in a left-aligned row
        // gets alpha 0.5 and the icon, while a right-aligned row stays fully opaque. Both branches
        // set alpha and visibility, so nothing from an earlier binding stays on this view.
        if (!profile.allowsAnonymous && isLeftAlignedItem) {
            itemView.alpha = 0.5f
            noAnonymousQuestions.visibility = View.VISIBLE
        } else {
            itemView.alpha = 1f
            noAnonymousQuestions.visibility = View.GONE
        }

        itemView.setOnClickListener { clickCallback.invoke(item) }

        // Only fullName is recolored, white when left-aligned and cod_grey otherwise; userName
        // keeps the color from its layout.
        val textColor = ContextCompat.getColor(context, if (isLeftAlignedItem) R.color.white else R.color.cod_grey)
        fullName.setTextColor(textColor)
    }

    /**
     * Each lookup runs once, on first access, and the result is then reused.
     */
    val noAnonymousQuestions: ImageView by lazy { view.findViewById<ImageView>(R.id.noAnonymousQuestions) }
    val image: NetworkImageView by lazy { view.findViewById<NetworkImageView>(R.id.image) }
    val fullName: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.fullName) }
    val userName: AppCompatTextView by lazy { view.findViewById<AppCompatTextView>(R.id.userName) }

}
