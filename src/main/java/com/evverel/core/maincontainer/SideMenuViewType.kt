/*
 * Lists twelve side menu view types; declaration order fixes each constant's ordinal.
 */
package com.evverel.core.maincontainer

enum class SideMenuViewType {
    HEADER,
    WALLET,
    LEADERBOARD,
    MARKET,
    VIP_PLUS,
    SETTINGS,
    MOOD,
    MENU_ITEM_TEXT,
    GIFTS,
    LANGUAGE,
    ONLINE,
    AD_DEBUGGER
}
