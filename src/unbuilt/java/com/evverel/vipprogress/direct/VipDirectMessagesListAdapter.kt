/*
 * Renders a paginated list in which position 0 is always a header and every later position is a
 * message. The header shows a title and a button that opens an email request to the VIP support
 * address chosen by the country set through applyCountryCode. Message rows show a "new" label, a
 * formatted time and an HTML body in a WebView. The items list comes from
 * DeprecatedPaginatedAdapter, and lastItemTimeStamp supplies the timestamp for the next page
 * request.
 */
package com.evverel.vipprogress.direct

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.MailTo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.network.response.vip.VipDirectMessage
import com.evverel.util.datetime.TimeFormatter
import com.evverel.util.email.EmailUtils

class VipDirectMessagesListAdapter : DeprecatedPaginatedAdapter<VipDirectMessage, ViewHolder>() {
    /**
     * Stored until the header binds, and passed as is, null included, to the support email lookup.
     */
    private var countryCode: String? = null

    fun applyCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): ViewHolder {
        // The view type comes from getItemViewType, so only position 0 gets the header layout.
        return if (i == TYPE_HEADER) {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_vip_direct_header, viewGroup, false)
            VipDirectHeaderHolder(view)
        } else {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_vip_direct_message, viewGroup, false)
            VipDirectItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        viewHolder: ViewHolder,
        i: Int
    ) {
        super.onBindViewHolder(viewHolder, i)
        if (viewHolder is VipDirectItemViewHolder) {
            // Message rows read items at the same index they occupy, so items[0] is the header
            // placeholder and is never bound as a message.
            val message: VipDirectMessage = items[i]
            viewHolder.bind(message)
        } else if (viewHolder is VipDirectHeaderHolder) {
            viewHolder.bind(countryCode)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    val lastItemTimeStamp: Long
        get() = items[itemCount - 1].createdAt - 1L

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_ITEM
    }

    inner class VipDirectItemViewHolder(view: View) : ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.vipDirectMessageTitle)
        private val webView: WebView = view.findViewById(R.id.vipDirectMessageWebView)
        private val label: TextView = view.findViewById(R.id.vipDirectMessageLabel)

        fun bind(vipDirectMessage: VipDirectMessage) {
            val context: Context = itemView.context
            // GONE rather than INVISIBLE, so older messages take no space for the label.
            label.visibility = if (vipDirectMessage.isNew) View.VISIBLE else View.GONE
            title.text = TimeFormatter.format(vipDirectMessage.createdAt)
            // The "base64" encoding means the body must already be base64-encoded HTML, and the
            // UTF-8 charset applies to the decoded text.
            webView.loadData(
                vipDirectMessage.body,
                "text/html; charset=utf-8",
                "base64"
            )
            // Cleared after loading so the row background shows behind the web content.
            webView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    inner class VipDirectHeaderHolder(view: View) : ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.vipDirectHeaderTitle)
        private val askButton: TextView = view.findViewById(R.id.vipDirectHeaderButton)

        @SuppressLint("StringFormatInvalid")
        fun bind(countryCode: String?) {
            val context: Context = itemView.context
            // A fixed emoji is the format argument of the title string.
            title.text = context.getString(R.string.vip_direct_text, "\uD83D\uDC51")
            askButton.setOnClickListener {
                // The country code captured at bind time selects the address, which is turned into
                // a mailto URI before being handed to EmailUtils.
                EmailUtils.handleEmailRequest(
                    context, MailTo.parse(
                        "mailto:" + AppConfiguration.instance().getVipProgressSupportEmail(countryCode)
                    )
                )
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
