/*
 * Builds the ordered list of side-menu rows for one user. It starts from a fixed base of twelve
 * rows, with the header first and settings second, followed by the cookies link last. The inject
 * steps then run in a fixed order and insert rows by index. Each insert depends on
 * AppConfiguration flags, the user's gift count and VIP-sale state, or the country code. Later
 * steps look up the settings row or use fixed indexes, so reordering the calls changes where rows
 * land.
 */
package com.evverel.core.maincontainer

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.model.domain.user.User

class SideMenuRepository(val user: User, private val userCountryCode: String) {

    fun createSideMenuItems(): List<SideMenuModel> {
        val items = mutableListOf(
            SideMenuModel(type = SideMenuViewType.HEADER),
            SideMenuModel(type = SideMenuViewType.SETTINGS),
            SideMenuModel(type = SideMenuViewType.MOOD),
            SideMenuModel(type = SideMenuViewType.LANGUAGE),
            SideMenuModel(type = SideMenuViewType.ONLINE),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.about_about, R.string.preferenceAboutUsRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.about_safety_center, R.string.preferenceSafetyCenterRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.settings_contact_us_contact_us, R.string.preferenceContactUsRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.report_read_guidelines_guidelines_link, R.string.preferenceCommunityGuidelinesRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.about_terms, R.string.preferenceTermsRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.about_privacy, R.string.preferencePrivacyRedirectUrl),
            SideMenuModel(SideMenuViewType.MENU_ITEM_TEXT, R.string.about_cookies, R.string.preferenceCookiesRedirectUrl)
        ).also {
            // This step runs first, while cookies is still the last row, so the do-not-sell row
            // lands just before cookies.
            injectDoNotSellMyPersonalInfoIfNeeded(it)
            // Wallet goes in at index 1, right after the header, and leaderboard at 2, which
            // pushes settings down to index 2 or 3.
            injectWalletAndLeaderboardIfNeeded(it)
            // In both branches market lands directly before settings. For example, with the coins
            // icon enabled and a leaderboard, settings sits at index 3 and market is inserted
            // there. Without the coins icon, settings is still at index 1.
            injectMarketIfNeed(it)
            // VIP is inserted at the current settings index, so it sits after market and directly
            // before settings.
            injectVipProgressIfNeed(it)
            // Gifts run last, so that row is appended after every other row.
            injectGiftsIfNeed(it)
            injectAdMediationDebugger(it)
        }

        return items
    }

    private fun injectGiftsIfNeed(menuItems: MutableList<SideMenuModel>) {
        if (user.giftCount > 0) {
            menuItems.add(menuItems.size, SideMenuModel(SideMenuViewType.GIFTS, R.string.profile_gifts))
        }
    }

    private fun injectMarketIfNeed(menuItems: MutableList<SideMenuModel>) {
        if (AppConfiguration.instance().isMarketEnabled) {
            val ind = when {
                AppConfiguration.instance().isCoinsIconOnMainScreenEnabled -> getSettingsItemPosition(menuItems)
                else -> 1
            }

            menuItems.add(ind, SideMenuModel(SideMenuViewType.MARKET))
        }
    }

    private fun injectVipProgressIfNeed(menuItems: MutableList<SideMenuModel>) {
        // The condition reduces to (vipProgress or vipLanding) and not a VIP sale. For example,
        // progress off, landing on and no sale adds the row.
        if ((AppConfiguration.instance().isVipProgressEnabled
            || (!AppConfiguration.instance().isVipProgressEnabled && AppConfiguration.instance().isVipLandingEnabled))
            && !user.isVipSale()
        ) {
            // Settings is always in the base list, so the lookup finds a real index here.
            menuItems.add(getSettingsItemPosition(menuItems), SideMenuModel(SideMenuViewType.VIP_PLUS))
        }
    }

    /**
     * Returns the first index whose type is SETTINGS, or -1 when there is none.
     */
    private fun getSettingsItemPosition(menuItems: List<SideMenuModel>): Int {
        menuItems.forEachIndexed { index, item ->
            if (item.type == SideMenuViewType.SETTINGS) {
                return index
            }
        }

        return -1
    }

    private fun injectWalletAndLeaderboardIfNeeded(menuItems: MutableList<SideMenuModel>) {
        val configuration = AppConfiguration.instance()
        if (configuration.isCoinsIconOnMainScreenEnabled) {
            menuItems.add(1, SideMenuModel(SideMenuViewType.WALLET))

            // Leaderboard is only added together with the wallet, and index 2 places it right
            // after the wallet.
            if (configuration.isCountryLeaderboardEnabled || configuration.isFriendsLeaderboardEnabled) {
                menuItems.add(2, SideMenuModel(SideMenuViewType.LEADERBOARD))
            }
        }
    }

    private fun injectDoNotSellMyPersonalInfoIfNeeded(menuItems: MutableList<SideMenuModel>) {
        // The comparison ignores case, so both "US" and "us" match.
        if (userCountryCode.equals("us", ignoreCase = true)) {
            menuItems.add(menuItems.size - 1, SideMenuModel(
                    SideMenuViewType.MENU_ITEM_TEXT,
                    R.string.preferenceDoNotSellPersonalInfoTitle,
                    R.string.preferenceDoNotSellPersonalInfoRedirectUrl)
            )
        }
    }

    private fun injectAdMediationDebugger(menuItems: MutableList<SideMenuModel>) {
    }
}
