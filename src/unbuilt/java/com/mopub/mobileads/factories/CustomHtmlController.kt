/*
 * HtmlController that builds its web view as a CustomHtmlBannerWebView, passing along the consent
 * string and EU flag it was constructed with.
 */
package com.mopub.mobileads.factories

import android.content.Context
import com.mopub.mobileads.BaseWebView
import com.mopub.mobileads.CustomHtmlBannerWebView
import com.mopub.mobileads.HtmlController
import com.mopub.mobileads.HtmlWebView

internal class CustomHtmlController(
    context: Context,
    dspCreativeId: String?,
    private val consentString: String,
    private val isNonEuUser: Boolean
) : HtmlController(
    context,
    dspCreativeId
) {
    override fun createWebView(): BaseWebView {
        val htmlWebView: HtmlWebView = CustomHtmlBannerWebView(context, consentString, isNonEuUser)
        // The view gets this controller's listener and creative ID before it is returned to the
        // caller.
        htmlWebView.init(
            baseWebViewListener,
            mDspCreativeId
        )
        return htmlWebView
    }
}
