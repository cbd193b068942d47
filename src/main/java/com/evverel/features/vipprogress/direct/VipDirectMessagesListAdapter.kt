/*
 * Adapts VIP direct messages to a RecyclerView whose position 0 is always a header and whose later
 * positions are message rows. The header binds the country code set through applyCountryCode and
 * opens a mail request to that country's VIP support address. Message rows render their HTML body
 * in a WebView. lastItemTimeStamp gives the cursor the fragment uses to request the next, older
 * page.
 */
package com.evverel.features.vipprogress.direct

import android.content.Context
import android.net.MailTo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.adapter.DeprecatedPaginatedAdapter
import com.evverel.network.response.vip.VipDirectMessage
import com.evverel.util.datetime.TimeFormatter
import com.evverel.util.email.EmailUtils

class VipDirectMessagesListAdapter : DeprecatedPaginatedAdapter<VipDirectMessage, RecyclerView.ViewHolder>() {

    companion object {
        const val HEADER_VIEW: Int = 0
        const val ITEM_VIEW: Int = 1
    }

    /**
     * Null is passed as-is to the support email lookup.
     */
    private var countryCode: String? = null

    fun applyCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_direct_header, parent, false)
            return VipDirectHeaderHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_direct_message, parent, false)
        return VipDirectItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is VipDirectItemViewHolder) {
            // Position indexes the list directly, since index 0 holds the fragment's placeholder
            // header item.
            val vipDirectMessage = items[position]
            holder.bind(vipDirectMessage)
        } else if (holder is VipDirectHeaderHolder) {
            holder.bind(countryCode)
        }
    }

    override fun getItemCount() = items.size

    val lastItemTimeStamp: Long
        get() = items[itemCount - 1].createdAt.minus(1)

    override fun getItemViewType(position: Int): Int {
        // The header is chosen by position, not by item content, so index 0 must always be the
        // placeholder.
        if (position == 0) {
            return HEADER_VIEW
        }
        return ITEM_VIEW
    }

    inner class VipDirectItemViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {

        val label: TextView = view.findViewById(R.id.vipDirectMessageLabel)
        val title: TextView = view.findViewById(R.id.vipDirectMessageTitle)
        private val webView: WebView = view.findViewById(R.id.vipDirectMessageWebView)

        fun bind(vipDirectMessage: VipDirectMessage) {

            val context: Context = itemView.context

            // Unread messages show the label, while read ones collapse it with GONE so it takes no
            // space.
            label.visibility = if (vipDirectMessage.isNew) View.VISIBLE else View.GONE
            title.text = TimeFormatter.format(vipDirectMessage.createdAt)
            // With the "base64" encoding argument, WebView expects body to be Base64-encoded HTML.
            webView.loadData(vipDirectMessage.body, "text/html; charset=utf-8", "base64")
            webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
    }

    inner class VipDirectHeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val askButton: TextView = view.findViewById(R.id.vipDirectHeaderButton)
        private val title: TextView = view.findViewById(R.id.vipDirectHeaderTitle)

        fun bind(countryCode: String?) {
            val context: Context = itemView.context
            title.text = context.getString(R.string.vip_direct_text, "👑")

            askButton.setOnClickListener {
                // The address is looked up on each click, using the country code captured at bind
                // time.
                val mailTo = MailTo.parse("mailto:${AppConfiguration.instance().getVipProgressSupportEmail(countryCode)}")
                EmailUtils.handleEmailRequest(context, mailTo)
            }
        }
    }
}
