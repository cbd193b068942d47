/*
 * A WebViewClient that loads every navigation itself and hands mailto: links to the email handler.
 * It also steers an Instagram OAuth flow. When an Instagram authorize url passes through, it keeps
 * that url and its redirect_uri, and returns to that url if the page later goes to the Instagram
 * home page. Any later url whose redirect_uri points at one of the service's check endpoints
 * without the required parameters gets the kept redirect_uri appended. Page starts on the saskfm
 * ok and error urls stop loading and go to the redirect listener. Load start and finish go to the
 * page-load listener, and main-frame errors go to onWebViewError. Both listeners default to no-op
 * objects, and the with* setters swap null for them, so callbacks never need null checks.
 */
package com.evverel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.evverel.util.email.EmailUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CustomWebViewClient extends WebViewClient {

    private static final String REDIRECT_URI = "redirect_uri";
    /**
     * A redirect_uri is checked only if it starts with one of these four prefixes (staging or
     * production, connect or authorize). Each prefix ends in "?", so a check url with no query
     * never matches.
     */
    private static final String MW_CONNECT_REDIRECT_URL_MARKER_STAGE = "https://apistaging.service.example/ext/connect/instagram/check?";
    private static final String MW_AUTHORIZE_REDIRECT_URL_MARKER_STAGE = "https://apistaging.service.example/ext/authorize/instagram/check?";
    private static final String MW_CONNECT_REDIRECT_URL_MARKER = "https://api.service.example/ext/connect/instagram/check?";
    private static final String MW_AUTHORIZE_REDIRECT_URL_MARKER = "https://api.service.example/ext/authorize/instagram/check?";
    private static final String INSTAGRAM_AUTHORIZE_URL_MARKER = "https://api.instagram.com/oauth/authorize?";
    private static final String MAIL_TO = "mailto:";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/";
    /**
     * Urls with these prefixes end the flow: they are stopped in onPageStarted rather than loaded.
     */
    private static final String STATUS_OK = "saskfm://ok";
    private static final String STATUS_ERROR = "saskfm://error";
    private final Context context;
    private OnRedirectListener redirectListener = new EmptyRedirectListener();
    private OnPageLoadListener pageLoadListener = new EmptyPageLoadListener();
    /**
     * The redirect_uri of the last authorize url seen. While it is null, urls are never rewritten.
     */
    private String correctRedirectUrl;
    private String instagramApiAuthorizeUrl; // the last Instagram authorize url that was loaded

    public CustomWebViewClient(final Context context) {
        this.context = context;
    }

    public CustomWebViewClient withRedirectListener(OnRedirectListener redirectListener) {
        this.redirectListener = (redirectListener == null) ? new EmptyRedirectListener() : redirectListener;
        return this;
    }

    public CustomWebViewClient withPageLoadListener(OnPageLoadListener pageLoadListener) {
        this.pageLoadListener = (pageLoadListener == null) ? new EmptyPageLoadListener() : pageLoadListener;
        return this;
    }

    // Handles mailto: links and the Instagram authorization flow; other urls are loaded in this WebView.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty url returns false, leaving the load to the WebView. Every other url is
        // re-issued through loadUrl and returns true.
        if (!TextUtils.isEmpty(url)) {
            // Going to the Instagram home page after an authorize url was seen goes back to that
            // authorize url instead.
            if (url.equals(INSTAGRAM_URL) && instagramApiAuthorizeUrl != null) {
                view.loadUrl(instagramApiAuthorizeUrl);
                return true;
            } else if (url.toLowerCase(Locale.US).startsWith(MAIL_TO)) {
                EmailUtils.handleEmailRequest(context, MailTo.parse(url));
                view.reload();
                return true;
            } else if (url.startsWith(INSTAGRAM_AUTHORIZE_URL_MARKER)) {
                // The url is remembered and still loaded below, through the redirect check like
                // any other url.
                instagramApiAuthorizeUrl = url;
                Uri uri = Uri.parse(url);
                correctRedirectUrl = uri.getQueryParameter(REDIRECT_URI);
            }
            view.loadUrl(updateRedirectUrlIfNeeded(url));
            return true;
        }
        return false;
    }

    /**
     * Appends the redirect_uri taken from the Instagram authorize url when the url's own
     * redirect_uri lacks the api_ver, did, adid and at parameters.
     */
    private String updateRedirectUrlIfNeeded(String url) {
        // appendQueryParameter adds a second redirect_uri rather than replacing the existing one.
        if (correctRedirectUrl != null && hasCorruptedRedirectUrl(url)) {
            final Uri uri = Uri.parse(url);
            final Uri.Builder uriBuilder = uri.buildUpon();

            uriBuilder.appendQueryParameter(REDIRECT_URI, correctRedirectUrl);
            url = uriBuilder.toString();
        }
        return url;
    }

    private boolean hasCorruptedRedirectUrl(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String redirectUrl = uri.getQueryParameter(REDIRECT_URI);
        boolean hasCorruptedUrl = false;

        if (redirectUrl != null) {
            uri = Uri.parse(redirectUrl);
            Set<String> redirectParams = uri.getQueryParameterNames();
            boolean isMWRedirectUrl = redirectUrl.startsWith(MW_CONNECT_REDIRECT_URL_MARKER)
                    || redirectUrl.startsWith(MW_AUTHORIZE_REDIRECT_URL_MARKER)
                    || redirectUrl.startsWith(MW_CONNECT_REDIRECT_URL_MARKER_STAGE)
                    || redirectUrl.startsWith(MW_AUTHORIZE_REDIRECT_URL_MARKER_STAGE);
            hasCorruptedUrl = isMWRedirectUrl && !redirectParams.containsAll(getRequiredRedirectParamNames());
        }
        return hasCorruptedUrl;
    }

    /**
     * A new set is built on each call, and a redirect url counts as complete only when it has
     * every one of these names.
     */
    private Set<String> getRequiredRedirectParamNames() {
        Set<String> params = new HashSet<>();
        params.add("api_ver");
        params.add("did");
        params.add("adid");
        params.add("at");
        return params;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favIcon) {
        // onLoadStart fires even for the status urls, which are then stopped.
        pageLoadListener.onLoadStart();

        if (url.startsWith(STATUS_OK)) {
            view.stopLoading();
            // The ok callback gets the raw url string, while the error callback gets it parsed as
            // a Uri.
            redirectListener.onStatusOk(url);
        } else if (url.startsWith(STATUS_ERROR)) {
            view.stopLoading();
            redirectListener.onError(Uri.parse(url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoadListener.onLoadComplete();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are reported, so a failed image or script on a page is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
            handleError(error.getErrorCode(), error.getDescription().toString());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The SDK checks split reporting by platform level, so an error reaches handleError once
        // whichever overload the platform calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleError(errorCode, description);
        }
    }

    private void handleError(int errorCode, String description) {
        // unsupported scheme errors are not reported to the listener
        if (errorCode != ERROR_UNSUPPORTED_SCHEME) {
            redirectListener.onWebViewError(description);
        }
    }

    /**
     * Callbacks for the end of the flow: an error status url, an ok status url, or a WebView load
     * error description.
     */
    public interface OnRedirectListener {
        void onError(Uri errorUri);
        void onStatusOk(String url);
        void onWebViewError(String errorDescription);
    }

    /**
     * A no-op default that stands in for a missing redirect listener.
     */
    private static class EmptyRedirectListener implements OnRedirectListener {
        @Override
        public void onError(Uri errorUri) {

        }

        @Override
        public void onStatusOk(String url) {

        }

        @Override
        public void onWebViewError(String errorDescription) {

        }
    }

    public interface OnPageLoadListener {
        void onLoadStart();
        void onLoadComplete();
    }

    /**
     * A no-op default that stands in for a missing page-load listener.
     */
    private static class EmptyPageLoadListener implements OnPageLoadListener {
        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadComplete() {

        }
    }
}
