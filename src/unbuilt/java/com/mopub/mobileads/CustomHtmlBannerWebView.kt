/*
 * Replaces the GDPR consent placeholders in an HTML ad response, then passes the result to the
 * base web view to load.
 */
package com.mopub.mobileads

import android.content.Context

class CustomHtmlBannerWebView(
        context: Context,
        var consentString: String,
        var isNonEuUser: Boolean
) : HtmlWebView(context) {

    override fun loadHtmlResponse(htmlResponse: String) {
        val htmlResponseWithConsent = htmlResponse
                .replace("%%ASK_GDPR_CONSENT%%", consentString)
                .replace("%%ASK_GDPR%%", if (!isNonEuUser) "1" else "0")
        super.loadHtmlResponse(htmlResponseWithConsent)
    }
}
