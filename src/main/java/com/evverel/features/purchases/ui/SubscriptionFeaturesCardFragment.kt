/*
 * Shows one subscription feature card. It inflates the card layout, reads the SubscriptionFeatures
 * value that the pager adapter put into its arguments, and fills the icon, title and description
 * from that value's resource ids. In right-to-left contexts the whole card view is mirrored.
 */
package com.evverel.features.purchases.ui

import android.os.Bundle
import android.text.BidiFormatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.fragment.app.Fragment
import com.evverel.R
import com.evverel.features.purchases.ui.SubscriptionFeaturesCardPageAdapter.Companion.SUBSCRIPTIONS_FEATURE
import com.evverel.features.purchases.ui.SubscriptionFeaturesCardPageAdapter.SubscriptionFeatures

class SubscriptionFeaturesCardFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_subscription_features_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rotating 180 degrees about the Y axis mirrors the card horizontally, content included.
        if (BidiFormatter.getInstance().isRtlContext) {
            view.rotationY = 180f
        }

        // Expects the feature under SUBSCRIPTIONS_FEATURE; if arguments are absent, the cast to
        // the non-null type throws.
        val feature = arguments?.getSerializable(SUBSCRIPTIONS_FEATURE) as SubscriptionFeatures
        val logoIcon = view.findViewById<ImageView>(R.id.subscriptionFeaturesLogoIcon)
        // The views are looked up as EmojiAppCompatTextView and then used only through the
        // TextView API.
        val title =
            view.findViewById<EmojiAppCompatTextView>(R.id.subscriptionFeaturesTitle) as TextView
        val description =
            view.findViewById<EmojiAppCompatTextView>(R.id.subscriptionFeaturesDescription) as TextView

        // Only the bonus coins strings take a format argument, filled here with the escaped
        // character; every other feature's strings are read without arguments.
        if (feature == SubscriptionFeatures.BONUS_COINS) {
            title.text = getString(feature.titleResId, "\uD83D\uDD25")
            description.text = getString(feature.descriptionResId, "\uD83D\uDD25")
        } else {
            title.text = getString(feature.titleResId)
            description.text = getString(feature.descriptionResId)
        }

        // The drawable is resolved through AppCompatResources with the view's own context.
        logoIcon.setImageDrawable(
            AppCompatResources.getDrawable(view.context, feature.iconResId)
        )
    }
}
