/*
 * Shows a server authentication page in a WebView inside a dialog and returns its outcome the way
 * a result activity would. The CustomWebViewClient callbacks record a result code and an Intent:
 * OK with the redirect URL, or RESULT_ERROR with an error id. They then dismiss the dialog. A
 * cancel records RESULT_CANCELED instead. In every case onDismiss hands the recorded code, data
 * and the caller's request code to the listener passed to show.
 */
package com.evverel.features.social.instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.util.CustomWebViewClient;

public class InstagramOpenAuthDialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnCancelListener,
        CustomWebViewClient.OnPageLoadListener,
        CustomWebViewClient.OnRedirectListener {
    public static final String INSTAGRAM_RESULT_EXTRA = "instagram_result";
    public static final String INSTAGRAM_ERROR_EXTRA = "instagram_error";
    /**
     * Custom result code used both for failures Instagram reports and for web view failures,
     * alongside Activity.RESULT_OK and RESULT_CANCELED.
     */
    public static final int RESULT_ERROR = 11;

    private static final String REASON_ERROR = "reason";

    private ProgressBar loadingProgress;
    private WebView webContainer;
    private Dialog dialog;
    /**
     * Starts as RESULT_OK, so a dismissal with no earlier setResult is passed on as OK with
     * whatever data holds, which is null if nothing was set.
     */
    private int resultCode = Activity.RESULT_OK;
    private Intent data;
    private int requestCode;
    private OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener;

    public void show(@NonNull Activity activity, @NonNull String urlToOpen,
                                       int requestCode, OnResultSubscriptionActivity.OnActivityResultListener listener) {
        // A finishing activity gets no dialog, so no result is ever delivered for that attempt.
        if (!activity.isFinishing()) {
            onActivityResultListener = listener;
            this.requestCode = requestCode;
            View view = View.inflate(activity, R.layout.fragment_instagram_auth, null);
            setUpLayout(view, activity);
            displayWebPage(urlToOpen);
            dialog = new Dialog(activity, R.style.SocialAlertDialog);
            dialog.setContentView(view);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialogInterface) {
                    dialog.dismiss();
                }
            });

            dialog.setOnDismissListener(this);
            // Dialog.cancel runs the cancel listener before it dismisses, so RESULT_CANCELED is
            // stored before onDismiss sends the result on.
            dialog.setOnCancelListener(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            dialog.show();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpLayout(View fragmentView, Activity activity) {
        loadingProgress = (ProgressBar) fragmentView.findViewById(R.id.webViewLoadingProgress);

        webContainer = (WebView) fragmentView.findViewById(R.id.webViewContainer);
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.setWebViewClient(new CustomWebViewClient(activity)
                .withPageLoadListener(this)
                .withRedirectListener(this));
    }

    private void displayWebPage(String urlToOpen) {
        webContainer.loadUrl(urlToOpen);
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
    public void onStatusOk(String url) {
        // The full redirect URL is returned unparsed; InstagramConnector reads the login fields
        // from its query.
        Intent intent = new Intent();
        intent.putExtra(INSTAGRAM_RESULT_EXTRA, url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(Uri instagramError) {
        Intent intent = new Intent();
        // Only the reason query parameter is passed on, as the error id that the connector maps to
        // an APIError.
        intent.putExtra(INSTAGRAM_ERROR_EXTRA, instagramError.getQueryParameter(REASON_ERROR));
        setResult(RESULT_ERROR, intent);
        finish();
    }

    @Override
    public void onWebViewError(String errorDescription) {
        Intent intent = new Intent();
        // Web view failures carry the fixed id social_error; errorDescription is not passed on.
        intent.putExtra(INSTAGRAM_ERROR_EXTRA, "social_error");
        setResult(RESULT_ERROR, intent);
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Each dismissal sends the stored code and data to the listener as an activity result,
        // together with the request code saved in show.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        setResult(Activity.RESULT_CANCELED);
    }

    private void setResult(int rc) {
        resultCode = rc;
    }

    private void setResult(int rc, Intent intent) {
        resultCode = rc;
        data = intent;
    }

    /**
     * Dismissing the dialog, not closing the activity, is what delivers the result through
     * onDismiss.
     */
    private void finish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
