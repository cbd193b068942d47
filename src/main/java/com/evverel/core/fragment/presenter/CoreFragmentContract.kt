/*
 * Declares both sides of a dialog contract. The presenter loads the dialogs for a screen and picks
 * one to show. The view has one show method per dialog kind and reports which dialog is already on
 * screen.
 */
package com.evverel.core.fragment.presenter

import com.evverel.model.domain.DialogInfo
import com.evverel.network.request.dialog.ScreenName

interface CoreFragmentContract {
    interface View {
        fun showSubscriptionDialog(dialogInfo: DialogInfo)
        fun showBuyCoinsDialog(dialogInfo: DialogInfo)
        fun showPrivateChatsAnchorDialog(dialogInfo: DialogInfo)
        fun showSubscriptionDiscountDialog(dialogInfo: DialogInfo)
        fun showShoutoutReboardingDialog(dialogInfo: DialogInfo)
        fun showCustomTemplatesBasicDialog(dialogInfo: DialogInfo)
        fun showCustomTemplatesCoinsDialog(dialogInfo: DialogInfo)
        fun showCustomTemplatesDiscountDialog(dialogInfo: DialogInfo)
        /**
         * A non-null result makes the presenter drop that dialog from its queue instead of showing
         * another one in the same call.
         */
        fun getShownDialogInfo(): DialogInfo?
    }

    interface Presenter {
        fun fetchDialogs(screenName: ScreenName, visible: Boolean)
        fun destroy()
        fun showDialog()
        fun dontShowDialogUntilRefresh()
        fun onDialogShown()
        fun onStop()
    }
}
