package com.evverel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class CustomWebViewClient extends WebViewClient {

    private final Context mContext;
    private OnRedirectListener mRedirectListener = new EmptyRedirectListener();
    private OnPageLoadListener mPageLoadListener = new EmptyPageLoadListener();

    public CustomWebViewClient(final Context context) {
        mContext = context;
    }

    public CustomWebViewClient withRedirectListener(final OnRedirectListener listener) {
        mRedirectListener = (listener != null) ?  listener : new EmptyRedirectListener();
        return this;
    }

    public CustomWebViewClient withPageLoadListener(final OnPageLoadListener listener) {
        mPageLoadListener = (listener != null) ?  listener : new EmptyPageLoadListener();
        return this;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // An empty or null URL returns false and is left to the WebView. Any other URL is loaded
        // in this view and reported as handled.
        boolean handled = false;
        if (!TextUtils.isEmpty(url)) {
            handled = true;
            // Lower-casing with Locale.US matches "MAILTO:" as well, independent of the device
            // locale.
            if (url.toLowerCase(Locale.US).startsWith("mailto:")) {
                EmailUtils.handleEmailRequest(mContext, MailTo.parse(url));
                view.reload();
            } else {
                view.loadUrl(url);
            }
        }
        return handled;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        mPageLoadListener.onLoadStart();
        // Unlike the mailto test, the status prefixes are case-sensitive. stopLoading runs before
        // the listener so the WebView does not go on loading the status URL. onLoadStart has
        // already fired by this point.
        if (url.startsWith("status://ok")) {
            view.stopLoading();

            mRedirectListener.onStatusOk(url);
        } else if (url.startsWith("status://error")) {
            view.stopLoading();

            // The error URL is passed parsed, so the listener can read its parts directly.
            mRedirectListener.onError(Uri.parse(url));
        }
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        mPageLoadListener.onLoadComplete();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorCode != -10) {
            mRedirectListener.onWebViewError(description);
        }
    }

    /**
     * onStatusOk receives the raw URL, onError the parsed error URL, and onWebViewError the
     * platform's error description.
     */
    public interface OnRedirectListener {
        void onStatusOk(final String url);
        void onError(final Uri errorUri);
        void onWebViewError(final String description);
    }

    public interface OnPageLoadListener {
        void onLoadStart();
        void onLoadComplete();
    }

    private static class EmptyRedirectListener implements OnRedirectListener {
        @Override
        public void onStatusOk(final String url) {
            //no op
        }
        @Override
        public void onError(final Uri errorUri) {
            //no op
        }
        @Override
        public void onWebViewError(final String description) {
            //no op
        }
    }

    private static class EmptyPageLoadListener implements OnPageLoadListener {
        @Override
        public void onLoadStart() {
            //no op
        }
        @Override
        public void onLoadComplete() {
            //no op
        }
    }

}
