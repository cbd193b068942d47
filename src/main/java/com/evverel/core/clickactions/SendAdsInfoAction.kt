/*
 * Shows a dialog that describes a tracked ad: its network, ad unit, creative id and placement,
 * plus the user's country. The same text goes to an EmailSender-based listener. The message is
 * built once so that the listener and the displayed message share one string.
 */
package com.evverel.core.clickactions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.evverel.advertisements.tracking.AdTrackInfo
import com.evverel.core.dialog.DialogManager
import com.evverel.core.dialog.SimpleDialogParams
import com.evverel.core.dialog.SimpleDialogType

class SendAdsInfoAction(private val adTrackInfo: AdTrackInfo, private val userCountryCode: String, private val dialogManager: DialogManager) : Action<FragmentActivity> {
    override fun execute(activity: FragmentActivity) {
        val messageBody: String = buildMessageBody()
        val dialogParams = SimpleDialogParams(SimpleDialogType.SEND_ADS_INFO)
        dialogParams.setListener(getListener(activity, messageBody))
        dialogParams.setTitle("Ads Info").setMessage(messageBody)
        dialogManager.showDialog(activity, dialogParams)
    }

    /**
     * An anonymous EmailSender subclass, built from the body and the context, serves as the dialog
     * listener.
     */
    private fun getListener(context: Context, messageBody: String) = object : EmailSender(messageBody, context) {}

    /**
     * Each field becomes a label line, then its value line, then a blank line, with the country
     * last and no trailing newline, for example "Network: \nX\n\nAd Unit Id: \nY…".
     */
    private fun buildMessageBody(): String {
        return StringBuilder().append("Network: ")
                .append('\n')
                .append(adTrackInfo.networkName)
                .append('\n').append('\n')
                .append("Ad Unit Id: ")
                .append('\n')
                .append(adTrackInfo.adUnit)
                .append('\n').append('\n')
                .append("Creative id: ")
                .append('\n')
                .append(adTrackInfo.creativeId)
                .append('\n').append('\n')
                .append("Placement: ")
                .append('\n')
                .append(adTrackInfo.networkPlacement)
                .append('\n').append('\n')
                .append("Geo: ")
                .append('\n')
                .append(userCountryCode)
                .toString()
    }
}
