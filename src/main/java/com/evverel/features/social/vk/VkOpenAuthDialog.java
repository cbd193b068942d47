/*
 * Shows the VK OAuth page in a WebView inside a dialog and turns its outcome into an
 * activity-style result. show stores the options and listener, builds and shows the dialog, then
 * loadPage builds the authorization URL from the bundle. OAuthWebViewClient watches navigation:
 * reaching the redirect URL turns the fragment into intent extras and records RESULT_OK or
 * RESULT_VK_API_ERROR, while a load error records RESULT_VK_API_ERROR, and both then dismiss the
 * dialog. A dismissal, including a user cancel that first records RESULT_CANCELED, ends in
 * onDismiss, which passes the request code, result code and intent to the listener.
 */
package com.evverel.features.social.vk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.features.social.OnResultSubscriptionActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VkOpenAuthDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    /**
     * Extras read by VkConnectWeb.onActivityResult; the error code and message are set only on
     * failures.
     */
    public static final String EXTRA_VK_ERROR_CODE = "vk_error_code";
    public static final String EXTRA_VK_ERROR_MESSAGE = "vk_error_message";
    public static final String EXTRA_VK_AUTH_TOKEN = "vk_auth_token";
    public static final String EXTRA_VK_USER_ID = "vk_user_id";
    public static final String EXTRA_VK_USER_EMAIL = "vk_user_email";
    public static final String VK_EXTRA_TOKEN_DATA = "extra-token-data";
    public static final String VK_EXTRA_CLIENT_ID = "client_id";
    public static final String VK_EXTRA_SCOPE = "scope";
    public static final String VK_EXTRA_REVOKE = "revoke";
    public static final String VK_EXTRA_API_VERSION = "version";
    /**
     * Result code for an error redirect or a page load failure, distinct from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_VK_API_ERROR = 303;
    public static final String VK_EXTRA_VALIDATION_REQUEST = "extra-validation-request";
    public static final String VK_RESULT_INTENT_NAME = "com.vk.auth-token";

    /**
     * Navigating to any URL that starts with this ends the flow; the token data follows its '#'.
     */
    private static final String REDIRECT_URL = "https://oauth.vk.com/blank.html";
    /**
     * Parameter names expected in the redirect fragment.
     */
    private static final String EMAIL = "email";
    private static final String CANCEL = "cancel";
    private static final String ERROR = "error";
    private static final String ERROR_DESCRIPTION = "error_description";
    private static final String TOKEN = "access_token";
    private static final String USER_ID = "user_id";

    /**
     * Result intent; stays null until a redirect or a load error builds one.
     */
    protected Intent data;
    protected Dialog dialog;
    protected View view;
    protected View progress;
    protected Bundle bundle;
    protected WebView webView;

    /**
     * Reported by onDismiss; starts as RESULT_OK until setResult overwrites it.
     */
    protected int resCode = Activity.RESULT_OK;
    private OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener;
    /**
     * Echoed back to the listener so it can recognise its own request.
     */
    protected int reqCode;

    public void show(@NonNull final Activity context, final Bundle vk_options,
                     final int requestCode, final OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener) {
        bundle = vk_options;
        reqCode = requestCode;
        this.onActivityResultListener = onActivityResultListener;
        // The layout holds the WebView and a progress view; loadPage hides the former and shows
        // the latter until a page finishes.
        view = View.inflate(context, R.layout.vk_auth_dialog, null);
        progress = view.findViewById(R.id.progress_vk);
        webView = (WebView) view.findViewById(R.id.copyUrl);

        Dialog dialog = new Dialog(context, R.style.SocialAlertDialog);
        this.dialog = dialog;
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        // onDismiss delivers the result, so the listener hears once per dismissal.
        dialog.setOnDismissListener(this);
        // This object handles cancel by recording RESULT_CANCELED before the dismissal that
        // follows.
        dialog.setOnCancelListener(this);
        this.dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        dialog.show();

        loadPage();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage() {
        String url;
        try {
            // For example, a bundle with scope wall,friends,offline and revoke true gives a query
            // with that scope, redirect_uri, v and revoke=1, and response_type=token makes the
            // token arrive in the redirect fragment. Values go in without encoding.
            int appId = bundle.getInt(VK_EXTRA_CLIENT_ID, 0);
            String scope = bundle.getString(VK_EXTRA_SCOPE);
            String version = bundle.getString(VK_EXTRA_API_VERSION);
            boolean revoke = bundle.getBoolean(VK_EXTRA_REVOKE, false);
            url = String.format(Locale.US, "https://oauth.vk.com/authorize?client_id=%s&scope=%s" +
                    "&redirect_uri=%s&display=mobile&v=%s&response_type=token&revoke=%d", appId,
                    scope, REDIRECT_URL, version, revoke ? 1 : 0);

            webView.setWebViewClient(new OAuthWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVisibility(View.INVISIBLE);
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Splits a&b-style text into a map without decoding: a term without = maps to an empty string,
     * x=1=2 keeps only 1, and a repeated key keeps its last value. Returns null only for null
     * input.
     */
    @Nullable
    private static Map<String, String> explodeQueryString(@Nullable String query) {
        if (query == null) return null;

        String[] raw_fields = query.split("&");
        Map<String, String> fields = new HashMap<>(raw_fields.length);
        for (String term : raw_fields) {
            String[] field = term.split("=");
            fields.put(field[0], field.length > 1 ? field[1] : "");
        }
        return fields;

    }

    /**
     * Runs after finish and after a cancel alike, so the listener gets whatever setResult recorded
     * last.
     */
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(reqCode, resCode, data);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        setResult(Activity.RESULT_CANCELED);
    }

    private void setResult(int code) {
        resCode = code;
    }

    private void setResult(int code, Intent data) {
        resCode = code;
        this.data = data;
    }

    private void finish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Holds the dialog explicitly as vkOpenAuthDialog; canShowPage decides whether a finished page
     * is revealed.
     */
    private class OAuthWebViewClient
            extends WebViewClient {

        @NonNull
        final VkOpenAuthDialog vkOpenAuthDialog;

        /**
         * A load error clears it so the error page is never revealed; navigating to another
         * non-redirect URL sets it again.
         */
        boolean canShowPage = true;

        public OAuthWebViewClient(final VkOpenAuthDialog vkOpenAuthDialog) {
            this.vkOpenAuthDialog = vkOpenAuthDialog;
        }

        boolean processUrl(final String url) {
            if (url.startsWith(REDIRECT_URL)) {
                Intent intent = new Intent(VK_RESULT_INTENT_NAME);
                // Without a '#', indexOf gives -1 and the whole URL is parsed; the raw fragment is
                // also kept as VK_EXTRA_TOKEN_DATA.
                String extraTokenData = url.substring(url.indexOf('#') + 1);
                intent.putExtra(VK_EXTRA_TOKEN_DATA, extraTokenData);
                Map<String, String> urlParams = explodeQueryString(extraTokenData);
                if (urlParams != null && (urlParams.containsKey(ERROR) || urlParams.containsKey(CANCEL))) {
                    // The error value wins over the cancel value when both are present.
                    String errorCode = urlParams.get(ERROR) == null ? urlParams.get(CANCEL) : urlParams.get(ERROR);
                    String errorMessage = urlParams.get(ERROR_DESCRIPTION);
                    intent.putExtra(EXTRA_VK_ERROR_CODE, errorCode);
                    intent.putExtra(EXTRA_VK_ERROR_MESSAGE, errorMessage);
                    this.vkOpenAuthDialog.setResult(RESULT_VK_API_ERROR, intent);
                } else if (urlParams != null) {
                    // Missing keys become null extras; VkConnectWeb rejects a null token or id.
                    String accessToken = urlParams.get(TOKEN);
                    String email = urlParams.get(EMAIL);
                    String userId = urlParams.get(USER_ID);
                    intent.putExtra(EXTRA_VK_AUTH_TOKEN, accessToken);
                    intent.putExtra(EXTRA_VK_USER_EMAIL, email);
                    intent.putExtra(EXTRA_VK_USER_ID, userId);
                    this.vkOpenAuthDialog.setResult(Activity.RESULT_OK, intent);
                }

                // Dismissing triggers onDismiss, which delivers the result just recorded.
                this.vkOpenAuthDialog.finish();
                return true;
            } else
                return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the redirect page itself.
            if (processUrl(url)) {
                return true;
            } else {
                canShowPage = true;
                return false;
            }
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // Reveals the page and hides the progress view only if no load error occurred.
            if (canShowPage) {
                if (this.vkOpenAuthDialog.progress != null) {
                    this.vkOpenAuthDialog.progress.setVisibility(View.GONE);
                }
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // The numeric WebView error code is stored as text; VkConnectWeb reports this result
            // as cancelled.
            canShowPage = false;
            Intent intent = new Intent(VK_RESULT_INTENT_NAME);
            intent.putExtra(EXTRA_VK_ERROR_CODE, String.valueOf(errorCode));
            intent.putExtra(EXTRA_VK_ERROR_MESSAGE, description);
            setResult(RESULT_VK_API_ERROR, intent);
            this.vkOpenAuthDialog.finish();
        }
    }

}
