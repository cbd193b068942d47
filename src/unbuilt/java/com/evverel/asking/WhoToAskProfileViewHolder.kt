/*
 * Binds a WhoToAskProfile to a row showing its avatar, full name and "@id". It hides the names on
 * request and dims profiles that refuse anonymous questions while anonymous mode is on.
 */
package com.evverel.asking

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.view.networkImage.NetworkImageView

class WhoToAskProfileViewHolder(view: View, private val clickCallback: (WhoToAskAdapterItem) -> Unit) : BaseViewHolder<WhoToAskAdapterItem>(view) {

    val noAnonymousQuestions: ImageView by lazy { view.findViewById(R.id.noAnonymous) as ImageView }
    val image: NetworkImageView by lazy { view.findViewById(R.id.whoToAskProfileImageView) as NetworkImageView }
    val fullName: AppCompatTextView by lazy { view.findViewById(R.id.whoToAskFullNameTextView) as AppCompatTextView }
    val userName: AppCompatTextView by lazy { view.findViewById(R.id.whoToAskUserIdTextView) as AppCompatTextView }

    /**
     * Does nothing; rows are bound only through the three-argument overload.
     */
    override fun applyData(item: WhoToAskAdapterItem) {
        // no-op
    }

    internal fun applyData(item: WhoToAskAdapterItem, hideNames: Boolean, anonymousMode: Boolean) {
        // Throws ClassCastException for any item other than a WhoToAskProfile.
        item as WhoToAskProfile

        // An id of "abc" displays as "@abc".
        userName.text = "@" + item.id
        fullName.text = item.fullName
        fullName.visibility = if (hideNames) View.GONE else View.VISIBLE
        userName.visibility = if (hideNames) View.GONE else View.VISIBLE
        image.setImageUrl(item.avatarUrl)

        // Both branches set the alpha and the icon's visibility, so a row bound again never keeps
        // the earlier profile's dimming.
        if (!item.allowsAnonymous && anonymousMode) {
            itemView.alpha = 0.5f
            noAnonymousQuestions.visibility = View.VISIBLE
        } else {
            itemView.alpha = 1f
            noAnonymousQuestions.visibility = View.GONE
        }

        // Clicks are forwarded even for dimmed rows.
        itemView.setOnClickListener { clickCallback(item) }

        // Anonymous mode shows the full name in white; otherwise it is cod_grey.
        val color = if (anonymousMode) R.color.white else R.color.cod_grey
        fullName.setTextColor(ContextCompat.getColor(context, color))
    }
}
