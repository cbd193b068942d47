/*
 * Shows the Instagram authorization page in a full-screen dialog WebView and reports the outcome
 * the way an activity result would. Page callbacks from CustomWebViewClient store a result code
 * and an Intent, then dismiss the dialog. onDismiss then delivers requestCode, the stored
 * resultCode and data to the listener given to show. A user cancel records RESULT_CANCELED before
 * the dismissal delivers it. Load callbacks only toggle the progress bar.
 */
package com.evverel.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.util.CustomWebViewClient;

public class InstagramOpenAuthDialog implements DialogInterface.OnCancelListener,
                                                DialogInterface.OnDismissListener,
                                                CustomWebViewClient.OnPageLoadListener,
                                                CustomWebViewClient.OnRedirectListener {

    private ProgressBar loadingProgress;
    private WebView webContainer;
    private OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener;
    private Dialog dialog;
    private int requestCode;
    /**
     * Starts as RESULT_OK with null data, which is what a dismissal reports when no callback or
     * cancel has set anything.
     */
    private int resultCode = Activity.RESULT_OK;
    private Intent data;

    public void show(final Activity activity, final String url, final int requestCode, final OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener) {
        // For a finishing activity nothing is shown, no state is stored, and the listener is never
        // called.
        if (!activity.isFinishing()) {
            this.onActivityResultListener = onActivityResultListener;
            this.requestCode = requestCode;
            // The views are set up and the URL starts loading before the dialog is created and
            // shown.
            final View view = View.inflate(activity, 2131493027, null);
            setUpLayout(view, activity);
            displayWebPage(url);

            dialog = new Dialog(activity, 2131886546);
            dialog.setContentView(view);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface arg0) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(this);
            // This replaces the cancel listener set just above; a Dialog dismisses after
            // cancelling, so the recorded cancel code reaches onDismiss.
            dialog.setOnCancelListener(this);
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
            dialog.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpLayout(final View view, final Activity activity) {
        loadingProgress = view.findViewById(R.id.webViewLoadingProgress);
        webContainer = view.findViewById(R.id.webViewContainer);
        // JavaScript is on for the authorization page; the client reports page loads and redirects
        // back to this object.
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.setWebViewClient(new CustomWebViewClient(activity)
                .withPageLoadListener(this)
                .withRedirectListener(this)
        );
    }

    private void displayWebPage(final String requestUrl) {
        webContainer.loadUrl(requestUrl);
    }

    private void showLoadingProgress(final boolean show) {
        loadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadStart() {
        showLoadingProgress(true);
    }

    @Override
    public void onLoadComplete() {
        showLoadingProgress(false);
    }

    @Override
    public void onStatusOk(final String result) {
        final Intent videoIntent = new Intent();
        // The raw result string is stored under "instagram_result", which InstagramConnector
        // parses as a URI.
        videoIntent.putExtra("instagram_result", result);
        setResult(Activity.RESULT_OK, videoIntent);
        finish();
    }

    @Override
    public void onError(final Uri returnUri) {
        final Intent errorIntent = new Intent();
        final String reason = returnUri.getQueryParameter("reason");
        errorIntent.putExtra("instagram_error", reason);
        // 11 is the custom error code InstagramConnector checks for; reason is null when the
        // parameter is absent.
        setResult(11, errorIntent);
        finish();
    }

    @Override
    public void onWebViewError(final String errorCode) {
        final Intent errorIntent = new Intent();
        // The WebView's error code is dropped; the connector gets the generic "social_error"
        // instead.
        errorIntent.putExtra("instagram_error", "social_error");
        setResult(11, errorIntent);
        finish();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        setResult(Activity.RESULT_CANCELED);
    }

    private void setResult(final int resultCode) {
        this.resultCode = resultCode;
    }

    private void setResult(final int resultCode, final Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    private void finish() {
        // dialog stays null when show returned early for a finishing activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
