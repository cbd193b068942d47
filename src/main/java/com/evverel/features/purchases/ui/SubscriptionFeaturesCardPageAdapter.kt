/*
 * Feeds the subscription feature pager: each page is a new card fragment carrying one
 * SubscriptionFeatures value under SUBSCRIPTIONS_FEATURE. The page count and the
 * position-to-feature mapping both read the private chat flag from AppConfiguration. They agree
 * only while that flag keeps the same value between the pager's calls.
 */
package com.evverel.features.purchases.ui

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.ViewPagerAdapter

class SubscriptionFeaturesCardPageAdapter(fm: FragmentManager) :
    ViewPagerAdapter(fm) {

    /**
     * With private chat disabled, the seven features show as six pages, and the first one is
     * dropped.
     */
    override fun getCount(): Int {
        val values = SubscriptionFeatures.values()
        return if (isPrivateChatDisabled()) values.size - 1 else values.size
    }

    override fun getItem(position: Int): Fragment {
        val result: Fragment = SubscriptionFeaturesCardFragment()
        val args = Bundle()
        // The first feature (private chat) is skipped when private chat is disabled
        val value = if (isPrivateChatDisabled()) position + 1 else position
        args.putSerializable(SUBSCRIPTIONS_FEATURE, SubscriptionFeatures.values()[value])
        result.arguments = args
        return result
    }

    private fun isPrivateChatDisabled(): Boolean {
        return !AppConfiguration.instance().isPrivateChatEnabled
    }

    /**
     * Declaration order matters: getItem indexes values() by position, and the skip logic assumes
     * CHAT_PRIVATELY stays first.
     */
    enum class SubscriptionFeatures(
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int,
        @StringRes val descriptionResId: Int,
    ) {
        CHAT_PRIVATELY(
            R.drawable.ic_subscription_chat_privately,
            R.string.private_chat_chat_privately,
            R.string.private_chat_unlimited_chats
        ),
        UPGRADE_TO_VIP(
            R.drawable.ic_subscription_upgrade_to_vip,
            R.string.subscription_vip_pic_title_text,
            R.string.subscription_vip_pic_text
        ),
        UPGRADE_PROFILE(
            R.drawable.ic_subscription_profile_upgrade,
            R.string.subscription_upgrade_title_text,
            R.string.subscription_upgrade_text
        ),
        REMOVE_ADS(
            R.drawable.ic_subscription_remove_ads,
            R.string.subscription_ads_pic_title_text,
            R.string.subscription_ads_pic_text
        ),
        BOOST_PROFILE(
            R.drawable.ic_subscription_boost_profile,
            R.string.subscription_boost_pic_title_text,
            R.string.subscription_boost_pic_text
        ),
        CREATE_SECRETS(
            R.drawable.ic_subscription_create_secrets,
            R.string.subscription_secret_pic_title_text,
            R.string.subscription_secret_pic_text
        ),
        /**
         * Its strings take a format argument, which the card fragment fills in.
         */
        BONUS_COINS(
            R.drawable.ic_subscription_bonus_coins,
            R.string.subscription_bonus_pic_title_text,
            R.string.subscription_bonus_pic_text
        )
    }

    companion object {
        /**
         * Bundle key shared with the card fragment for the serialized feature.
         */
        const val SUBSCRIPTIONS_FEATURE = "subscriptions_feature"
    }
}
