/*
 * Shows one subscription feature card, with an icon, a title and a description taken from the enum
 * value that the pager adapter puts in the arguments. The card is mirrored in right-to-left
 * contexts, and the bonus coins card fills an emoji into both texts.
 */
package com.evverel.payment.ui

import android.os.Bundle
import android.text.BidiFormatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.fragment.app.Fragment
import com.evverel.R

private const val BONUS_EMOJI = "\ud83d\udd25"

class SubscriptionFeaturesCardFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_subscription_features_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In a right-to-left context the whole card is flipped around its vertical axis.
        if (BidiFormatter.getInstance().isRtlContext) {
            view.rotationY = 180f
        }

        // The cast needs the argument to be present; getItem in the adapter always sets it.
        val subscriptionFeature = arguments?.getSerializable(SubscriptionFeaturesCardPageAdapter.SUBSCRIPTION_FEATURE_KEY) as SubscriptionFeaturesCardPageAdapter.SubscriptionFeatures
        val icon = view.findViewById<ImageView>(R.id.subscriptionFeaturesLogoIcon)
        val title = view.findViewById<EmojiAppCompatTextView>(R.id.subscriptionFeaturesTitle)
        val description = view.findViewById<EmojiAppCompatTextView>(R.id.subscriptionFeaturesDescription)

        // Only the bonus coins strings are given the emoji as a format argument.
        if (subscriptionFeature == SubscriptionFeaturesCardPageAdapter.SubscriptionFeatures.BONUS_COINS) {
            title.text = getString(subscriptionFeature.titleResId, BONUS_EMOJI)
            description.text = getString(subscriptionFeature.descriptionResId, BONUS_EMOJI)
        } else {
            title.text = getString(subscriptionFeature.titleResId)
            description.text = getString(subscriptionFeature.descriptionResId)
        }

        icon.setImageDrawable(AppCompatResources.getDrawable(view.context, subscriptionFeature.iconResId))
    }
}
