/*
 * Runs JavaScript in a wrapped WebView through loadUrl, doing nothing when get() yields null.
 */
package com.aldevio.avid.library.torrobex.weakreference;

import android.webkit.WebView;

import com.aldevio.avid.library.torrobex.utils.AvidCommand;

public class AvidWebView extends AvidView<WebView> {

    public AvidWebView(WebView view) {
        super(view);
    }

    public void injectFormattedJavaScript(String command) {
        WebView webView = get();
        if (null != webView) {
            webView.loadUrl(command);
        }
    }

    /**
     * Formats the raw command first, because injectFormattedJavaScript expects an already
     * formatted one.
     */
    public void injectJavaScript(String command) {
        injectFormattedJavaScript(AvidCommand.formatJavaScript(command));
    }

}
