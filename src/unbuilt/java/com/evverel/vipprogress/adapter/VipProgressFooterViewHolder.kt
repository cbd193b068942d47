/*
 * Binds the list footer: a title sentence containing a support email address chosen by country
 * code, plus three text views whose whole text is made clickable. Tapping the email starts a
 * mailto request through EmailUtils. Tapping a link compares the clicked text with the three
 * views' current texts and opens the matching URL resource with the user language. The links are
 * attached in bind, so a holder that has not been bound has no clickable text.
 */
package com.evverel.vipprogress.adapter

import android.net.MailTo
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.util.LinkBuilderHelper
import com.evverel.util.TypefaceUtils
import com.evverel.util.email.EmailUtils
import com.evverel.util.url.UrlUtilities
import com.klinker.android.link_builder.Link

class VipProgressFooterViewHolder(
    view: View,
    private val userLanguage: String
) : RecyclerView.ViewHolder(view) {

    private val titleTextView: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressFooterTitle)
    private val firstLinkTextView: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressFooterFirstLink)
    private val secondLinkTextView: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressFooterSecondLink)
    private val thirdLinkTextView: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.vipProgressFooterThirdLink)

    fun bind(countryCode: String?) {
        setupTitle(countryCode)
        applyLink(firstLinkTextView)
        applyLink(secondLinkTextView)
        applyLink(thirdLinkTextView)
    }

    private fun setupTitle(countryCode: String?) {
        val context = itemView.context
        // The country code may be null and is passed through as is; the configuration decides
        // which address comes back.
        val email = AppConfiguration.instance().getVipProgressSupportEmail(countryCode)
        titleTextView.text = context.getString(R.string.vip_progress_challenge_note, email)
        // The link is built from the email string with white color and bold style arguments, so
        // the email text inside the title is the clickable part.
        val link = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(context, email)

        LinkBuilderHelper.getInstance().applyLinks(titleTextView, object : Link.OnClickListener {
            override fun onClick(clickedText: String) {
                // The scheme is prefixed because MailTo.parse rejects text that does not start
                // with mailto.
                EmailUtils.handleEmailRequest(context, MailTo.parse("mailto:".plus(email)))
            }
        }, link)
    }

    private fun applyLink(view: AppCompatTextView) {
        // The view's whole current text is the link text, so whatever the layout shows becomes
        // clickable.
        val link = LinkBuilderHelper.getInstance().getLink(itemView.context, view.text.toString())
        LinkBuilderHelper.getInstance().applyLinks(view, linksClickListener, link)
    }

    /**
     * One listener is shared by all three views and dispatches by text. If two views hold the same
     * text, the first matching branch wins. A text that matches none does nothing.
     */
    private val linksClickListener = object : Link.OnClickListener {
        override fun onClick(clickedText: String) {
            when (clickedText) {
                firstLinkTextView.text.toString() -> UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterFirstLink, userLanguage)
                secondLinkTextView.text.toString() -> UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterSecondLink, userLanguage)
                thirdLinkTextView.text.toString() -> UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterThirdLink, userLanguage)
            }
        }
    }
}
