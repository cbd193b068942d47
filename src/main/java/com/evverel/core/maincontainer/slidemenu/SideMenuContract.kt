/*
 * Declares the callbacks that side menu rows use to ask the host screen to navigate, open dialogs
 * or log out; SideMenuManager hands one implementation to SideMenuAdapter, which invokes these
 * methods.
 */
package com.evverel.core.maincontainer.slidemenu

import com.evverel.core.upload.UploadType

interface SideMenuContract {
    /*
    * Main Screen (Timeline) actions
    * */
    fun openSelfProfile()

    /*
    * Settings actions
    * */
    fun openSettingsScreen()
    fun openMoodPickScreen()
    fun openUserProfileMediaPicker(userId: String?, uploadType: UploadType)
    fun logOut()
    fun openLanguageDialog()

    /*
    * Vip actions
    * */
    fun openVipProgress()
    fun openMarketScreen()
    fun openOnlineDialog()
    fun openAdMediationDebugger()

    /*
    * Gift actions
    * */
    fun openGiftsScreen()

    /*
    * Wallet actions
    * */
    fun openWallet()

    /*
    * fields actions
    * */
    fun openLeaderboard(isGlobal: Boolean)
    fun openLinkScreen(linkId: Int)
}
