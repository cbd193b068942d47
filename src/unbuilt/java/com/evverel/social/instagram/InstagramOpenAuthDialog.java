/*
 * Shows an authorization page in a web view inside a dialog and reports the outcome to a listener
 * in the same form as an activity result. Redirect callbacks from CustomWebViewClient record a
 * result code and intent, then dismiss the dialog. onDismiss then delivers requestCode, the
 * recorded result code and the intent in one call. A successful redirect gives RESULT_OK with the
 * URL under "instagram_result", a server or web view error gives result code 11 with a reason
 * under "instagram_error", and a user cancel gives RESULT_CANCELED.
 */
package com.evverel.social.instagram;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.util.CustomWebViewClient;

public class InstagramOpenAuthDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, CustomWebViewClient.OnPageLoadListener, CustomWebViewClient.OnRedirectListener {
    private WebView webContainer;
    private ProgressBar loadingProgress;
    private Dialog dialog;

    /**
     * Stays RESULT_OK, with null data, when the dialog closes without any recorded result.
     */
    private int resultCode = Activity.RESULT_OK;
    private Intent data;
    private OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener;
    private int requestCode;

    public void show(final Activity activity, final String authLink, final int requestCode, final OnResultSubscriptionActivity.OnActivityResultListener listener) {
        // A finishing activity gets no dialog, and the listener is never called.
        if (activity.isFinishing()) {
            return;
        }

        this.onActivityResultListener = listener;
        this.requestCode = requestCode;

        final View view = View.inflate(activity, R.layout.fragment_instagram_auth, null);

        setUpLayout(view, activity);

        displayWebPage(authLink);

        dialog = new Dialog(activity, R.style.SocialAlertDialog);
        dialog.setContentView(view);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(this);
        dialog.setOnCancelListener(this);

        if (dialog.getWindow() != null) {
            // 0 is a fully transparent color.
            dialog.getWindow().setStatusBarColor(0);
        }

        dialog.show();
    }

    private void setUpLayout(final View dialogRoot, final Activity activity) {
        loadingProgress = dialogRoot.findViewById(R.id.webViewLoadingProgress);

        webContainer = dialogRoot.findViewById(R.id.webViewContainer);
        // The page loads with JavaScript enabled, and its load and redirect events come back to
        // this object as listener callbacks.
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.setWebViewClient(new CustomWebViewClient(activity).withPageLoadListener(this).withRedirectListener(this));
    }

    private void displayWebPage(final String authLink) {
        webContainer.loadUrl(authLink);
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
    public void onStatusOk(final String url) {
        final Intent resultIntent = new Intent();
        resultIntent.putExtra("instagram_result", url);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onError(final Uri data) {
        final Intent errorIntent = new Intent();
        // The error redirect's "reason" query parameter becomes the error id; it is null if the
        // redirect has none.
        errorIntent.putExtra("instagram_error", data.getQueryParameter("reason"));

        setResult(11, errorIntent);
        finish();
    }

    @Override
    public void onWebViewError(final String url) {
        final Intent errorIntent = new Intent();
        // A web view load failure has no server reason, so the generic "social_error" id is used.
        errorIntent.putExtra("instagram_error", "social_error");

        setResult(11, errorIntent);
        finish();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Every dismissal ends here, so the recorded result is delivered once each time the dialog
        // closes.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        // A cancel is followed by a dismiss, so this code is what onDismiss then delivers.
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
