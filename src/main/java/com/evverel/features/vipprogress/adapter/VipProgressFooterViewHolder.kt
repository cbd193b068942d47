/*
 * Binds the footer row: a title naming the support email for the country, and three text views
 * whose whole text becomes a tappable link. Tapping the email starts an email request addressed to
 * it. Tapping a link text opens a URL resource in the user's language. Each link is built from the
 * text the view holds when bind runs.
 */
package com.evverel.features.vipprogress.adapter

import android.net.MailTo
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.util.TypefaceUtils
import com.evverel.util.email.EmailUtils
import com.evverel.util.links.LinkBuilderHelper
import com.evverel.util.url.UrlUtilities
import com.klinker.android.link_builder.Link

class VipProgressFooterViewHolder(view: View, private val userLanguage: String) :
    RecyclerView.ViewHolder(view) {

    private val titleTextView: AppCompatTextView = view.findViewById(R.id.vipProgressFooterTitle)
    private val firstLinkTextView: AppCompatTextView = view.findViewById(R.id.vipProgressFooterFirstLink)
    private val secondLinkTextView: AppCompatTextView = view.findViewById(R.id.vipProgressFooterSecondLink)
    private val thirdLinkTextView: AppCompatTextView = view.findViewById(R.id.vipProgressFooterThirdLink)

    fun bind(countyCode: String?) {
        setupTitle(countyCode)
        applyLink(firstLinkTextView)
        applyLink(secondLinkTextView)
        applyLink(thirdLinkTextView)
    }

    private fun setupTitle(countyCode: String?) {
        val context = itemView.context
        val email = AppConfiguration.instance().getVipProgressSupportEmail(countyCode)
        titleTextView.text = context.getString(R.string.vip_progress_challenge_note, email)
        // Only the email part of the title gets the bold white link styling and the click handler.
        val titleLink = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(context, email)
        LinkBuilderHelper.getInstance().applyLinks(titleTextView, object : Link.OnClickListener { override fun onClick(clickedText: String) {
            val mailTo = MailTo.parse("mailto:$email")
            EmailUtils.handleEmailRequest(context, mailTo)
        } }, titleLink)
    }

    /**
     * Shared by all three link views. It picks the URL by comparing the tapped text with each
     * view's current text, so if two views held the same text, the first matching branch would
     * win.
     */
    private val linksClickListener = object : Link.OnClickListener { override fun onClick(clickedText: String) {
        when (clickedText) {
            firstLinkTextView.text.toString() ->
                UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterFirstLink, userLanguage)
            secondLinkTextView.text.toString() ->
                UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterSecondLink, userLanguage)
            thirdLinkTextView.text.toString() ->
                UrlUtilities.openUrlWithLang(itemView.context, R.string.vipProgressFooterThirdLink, userLanguage)
        }
    } }

    /**
     * Wraps the view's whole text as a single link.
     */
    private fun applyLink(view: AppCompatTextView) {
        val link = LinkBuilderHelper.getInstance().getLink(itemView.context, view.text.toString())
        LinkBuilderHelper.getInstance().applyLinks(view, linksClickListener, link)
    }
}
