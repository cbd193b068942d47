/*
 * Feeds a pager one card fragment per subscription feature, in enum order, passing the feature
 * through the fragment arguments. When private chat is turned off in the app configuration, the
 * first feature is left out by shrinking the count by one and shifting every position up by one.
 * The configuration is read on each call, so the count and the items follow its current value.
 */
package com.evverel.payment.ui

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter

class SubscriptionFeaturesCardPageAdapter(fm: FragmentManager) : ViewPagerAdapter(fm) {

    // The private chat feature is the first entry, so it is skipped when chats are disabled
    override fun getCount(): Int =
        SubscriptionFeatures.values().size.let { if (isPrivateChatDisabled()) it.dec() else it }

    override fun getItem(position: Int): Fragment {
        val fragment = SubscriptionFeaturesCardFragment()
        val bundle = Bundle()
        // Example: with all seven features and chats off, the count is 6; position 0 maps to
        // UPGRADE_TO_VIP and position 5 to BONUS_COINS.
        val positionValue = if (isPrivateChatDisabled()) position.inc() else position
        bundle.putSerializable(SUBSCRIPTION_FEATURE_KEY, SubscriptionFeatures.values()[positionValue])
        fragment.arguments = bundle
        return fragment
    }

    private fun isPrivateChatDisabled() = !AppConfiguration.instance().isPrivateChatEnabled

    companion object {
        /**
         * Key shared with SubscriptionFeaturesCardFragment, which reads the feature back under it.
         */
        const val SUBSCRIPTION_FEATURE_KEY = "subscriptions_feature"
    }

    /**
     * Entry order sets page order, and CHAT_PRIVATELY must stay first for the skip to drop the
     * right card.
     */
    enum class SubscriptionFeatures(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int
    ) {
        CHAT_PRIVATELY(
            R.drawable.ic_subscription_private,
            R.string.private_chat_chat_privately,
            R.string.private_chat_unlimited_chats
        ),
        UPGRADE_TO_VIP(
            R.drawable.ic_subscription_vip,
            R.string.subscription_vip_pic_title_text,
            R.string.subscription_vip_pic_text
        ),
        UPGRADE_PROFILE(
            R.drawable.ic_subscription_upgrade_pic,
            R.string.subscription_upgrade_title_text,
            R.string.subscription_upgrade_text
        ),
        REMOVE_ADS(
            R.drawable.ic_subscription_ads_pic,
            R.string.subscription_ads_pic_title_text,
            R.string.subscription_ads_pic_text
        ),
        BOOST_PROFILE(
            R.drawable.ic_subscription_bost_pic,
            R.string.subscription_boost_pic_title_text,
            R.string.subscription_boost_pic_text
        ),
        CREATE_SECRETS(
            R.drawable.ic_subscription_secret_pic,
            R.string.subscription_secret_pic_title_text,
            R.string.subscription_secret_pic_text
        ),
        BONUS_COINS(
            R.drawable.ic_subscription_bonus_pic,
            R.string.subscription_bonus_pic_title_text,
            R.string.subscription_bonus_pic_text
        )
    }
}
