/*
 * Builds a plain-text summary of a MoPub ad response and the user's country, and shows it in a
 * dialog. The dialog's second action lets the user email the summary. The summary is built once
 * per execute and shared by the dialog message and the email body, so both show the same text.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context
import android.net.MailTo
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.evverel.core.dialog.DefaultDialogClickListener
import com.evverel.core.dialog.DialogManager
import com.evverel.core.dialog.SimpleDialogParams
import com.evverel.core.dialog.SimpleDialogType
import com.evverel.util.email.EmailUtils
import com.mopub.network.AdResponse
import java.util.regex.Pattern

class SendAdsInfoAction(
      private val adResponse: AdResponse,
      private val userCountryCode: String,
      private val dialogManager: DialogManager
) : Action<FragmentActivity> {
      override fun execute(activity: FragmentActivity) {
            val messageBody = buildMessageBody()

            val dialogParams = SimpleDialogParams(SimpleDialogType.SEND_ADS_INFO)
            dialogParams.setListener(getListener(activity, messageBody))
            dialogParams.setTitle("Ads Info")
            dialogParams.setMessage(messageBody)
            dialogManager.showDialog(activity, dialogParams)
      }

      private fun getListener(context: Context?, messageBody: String) = object : DefaultDialogClickListener() {
            override fun onSecondAction() {
                  // Subject and body are URI-encoded so that spaces, newlines and ampersands in
                  // the summary don't break the mailto query.
                  val mailtoUri = "mailto:?subject=${Uri.encode("Ads info")}&body=${Uri.encode(messageBody)}"
                  EmailUtils.handleEmailRequest(context, MailTo.parse(mailtoUri))
            }
      }

      private fun buildMessageBody() = StringBuilder().apply {
            append("Event Class Name: ").append("\n")
            append(adResponse.customEventClassName).append("\n").append("\n")

            append("Ad Unit Id: ").append("\n")
            append(adResponse.adUnitId).append("\n").append("\n")

            // For HTML ads the line item id is read from an HTML comment in the ad body. Other ad
            // types take the id and name from the impression data instead.
            if (adResponse.adType?.contentEquals("html")!!) {
                  val matcher = Pattern.compile("<!-- Adgroup is (.*?) -->").matcher(adResponse.stringBody)
                  // If no such comment is found, the line item section is left out rather than
                  // printed empty.
                  if (matcher.find()) {
                        append("Ad line item Id: ").append("\n")
                        append(matcher.group(1)).append("\n").append("\n")
                  }
            } else {
                  append("Ad line item Id: ").append("\n")
                  // A null impressionData appends the text "null", since StringBuilder prints null
                  // references that way.
                  append(adResponse.impressionData?.adGroupId).append("\n").append("\n")

                  append("Ad line item name: ").append("\n")
                  append(adResponse.impressionData?.adGroupName).append("\n").append("\n")
            }

            append("Geo: ").append("\n")
            append(userCountryCode)
      }.toString()
}
