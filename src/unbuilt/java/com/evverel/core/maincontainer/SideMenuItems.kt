/*
 * Builds the side menu as an ordered list of SideMenuModel entries. It starts from a fixed 13-item
 * base list, then conditionally inserts or appends entries based on AppConfiguration,
 * AppPreferences and the current user. The inject calls share one mutable list and use fixed
 * indices, so their call order decides the final positions.
 */
package com.evverel.core.maincontainer

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.initialization.EvverelApplication
import com.evverel.util.AppPreferences

/**
 * Matched case-insensitively against the stored user country code.
 */
const val USA_COUNTRY_CODE = "us"

class SideMenuItems {

    companion object {

        /**
         * Returns a fresh list on each call, so configuration changes show up on the next build.
         */
        fun getSideMenuItems() : List<SideMenuModel> {
            return mutableListOf<SideMenuModel>().apply {
                add(SideMenuModel(SideMenuViewType.HEADER))
                add(SideMenuModel(SideMenuViewType.SETTINGS))
                add(SideMenuModel(SideMenuViewType.MOOD))
                add(SideMenuModel(SideMenuViewType.THEME))
                add(SideMenuModel(SideMenuViewType.LANGUAGE))
                add(SideMenuModel(SideMenuViewType.ONLINE))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.my_packages, R.string.ico_gift_3))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.gold_membership, R.string.ico_favorited))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.premium_members,
                        R.string.ico_crown))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.my_products,
                        2131887620))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.help, R.string.ico_open_book))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.FAQ, R.string.ico_question))
                add(SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.settings_policy_title,
                        R.string.ico_info))
            }.also {
                // Runs first, while the policy item is still last. Later appends therefore land
                // after the policy item.
                injectDoNotSellMyPersonalInfoIfNeeded(it)
                injectWalletAndLeaderboardIfNeeded(it)
                injectMarketIfNeed(it)
                injectGiftsIfNeed(it)
                injectAdsFreeModeBannerIfNeed(it)
                injectRewardedInvitefNeed(it)
            }
        }

        private fun injectAdsFreeModeBannerIfNeed(result : MutableList<SideMenuModel>) {
            if ((AppConfiguration.instance().isAdsFreeModeEnabled)
                     && (AppPreferences.instance().isAdsFreeModeActive)) {
                // Appending at result.size is a plain add to the end.
                result.add(result.size, SideMenuModel(SideMenuViewType.ADS_FREE_MODE))
            }
        }

        private fun injectGiftsIfNeed(result : MutableList<SideMenuModel>) {
            // Shown only when the user has a positive gift count.
            if (EvverelApplication.getApplicationComponent().userManager().user.giftCount > 0) {
                result.add(result.size, SideMenuModel(SideMenuViewType.GIFTS, R.string.ico_gifted))
            }
        }

        /**
         * Index 3 follows HEADER, WALLET and LEADERBOARD when both exist. Without the leaderboard,
         * it lands after SETTINGS, giving HEADER, WALLET, SETTINGS, MARKET. Index 1 puts it right
         * after HEADER.
         */
        private fun injectMarketIfNeed(result : MutableList<SideMenuModel>) {
            if (AppConfiguration.instance().isMarketEnabled) {
                if(AppConfiguration.instance().isCoinsIconOnMainScreenEnabled)
                    result.add(3, SideMenuModel(SideMenuViewType.MARKET))
                else
                    result.add(1, SideMenuModel(SideMenuViewType.MARKET))
            }
        }

        private fun injectRewardedInvitefNeed(result : MutableList<SideMenuModel>) {
            if (AppConfiguration.instance().isRewardedInvitesEnabled) {
                result.add(result.size, SideMenuModel(SideMenuViewType.REWARDED_INVITES))
            }
        }

        /**
         * WALLET goes at 1, right after HEADER. LEADERBOARD goes at 2, right after WALLET, if
         * either leaderboard flag is on. This must run before injectMarketIfNeed, whose index 3
         * assumes these entries.
         */
        private fun injectWalletAndLeaderboardIfNeeded(result : MutableList<SideMenuModel>) {
            val appConfiguration = AppConfiguration.instance()
            if (appConfiguration.isCoinsIconOnMainScreenEnabled) {
                result.add(1, SideMenuModel(SideMenuViewType.WALLET))
                if (appConfiguration.isCountryLeaderboardEnabled
                        || appConfiguration.isFriendsLeaderboardEnabled)
                    result.add(2, SideMenuModel(SideMenuViewType.LEADERBOARD))
            }
        }

        /**
         * With the 13 base items, size - 1 is 12. The entry is inserted just before
         * settings_policy_title, which stays last.
         */
        private fun injectDoNotSellMyPersonalInfoIfNeeded(result: MutableList<SideMenuModel>) {
            if (AppPreferences.instance().userCountryCode.equals(USA_COUNTRY_CODE, true)) {
                result.add(result.size - 1, SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.not_to_sell,
                        R.string.ico_cross_no_border))
            }
        }
    }
}
