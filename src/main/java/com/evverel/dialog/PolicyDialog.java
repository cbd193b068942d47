/*
 * Builds a non-cancelable dialog that shows a policy text in a WebView. Button labels, message and
 * an optional decline URL come from the arguments bundle. The message is placed into an HTML
 * template, links tapped in it are logged and opened in an external viewer, and the loading
 * indicator is hidden once the page finishes. The positive button logs acceptance and calls
 * onAccept, and the optional negative button calls onDecline with the configured URL. Statistics
 * events go through the shared statistics manager.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.AppUtils;

/**
 * Generic policy / agreement dialog content
 */
public class PolicyDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Never null: a no-op callback stands in until applyListener gets a non-null one. The callback
     * lives only in this field, not in the arguments.
     */
    private OnPolicyAgreementCallback mCallback = new EmptyAgreementCallback();
    private ProgressBar mLoadingProgress;

    /**
     * The bundle must be non-null and hold messageExtra and positiveButtonExtra, since every read
     * goes through getArguments.
     */
    public static PolicyDialog newInstance(final Bundle bundle) {
        PolicyDialog dialog = new PolicyDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public PolicyDialog applyListener(OnPolicyAgreementCallback callback) {
        mCallback = (callback != null) ? callback : new EmptyAgreementCallback();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps can't dismiss it, so the dialog closes only through its
        // buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View container = getActivity().getLayoutInflater().inflate(R.layout.dialog_policy, null);
        setupContainer(container);
        builder.setView(container);

        builder.setPositiveButton(getArguments().getString("positiveButtonExtra"), this);
        createNegativeButton(builder);
        // Logged on every dialog creation, so a recreated dialog logs it again.
        logPolicyStatisticsEvent("policy_displayed");
        return builder.create();
    }

    private void setupContainer(final View container) {
        mLoadingProgress = (ProgressBar) container.findViewById(R.id.progress_policy);
        WebView messageContent = (WebView) container.findViewById(R.id.webview_policy_dialog_message);
        messageContent.getSettings().setDefaultTextEncodingName("UTF-8");
        messageContent.setWebViewClient(new PolicyWebViewClient());

        // The template is used as a format string, with the message as its only argument.
        String htmlData = String.format(
                AppUtils.loadHtmlTemplate(getActivity()),
                getArguments().getString("messageExtra"));

        messageContent.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    private void createNegativeButton(AlertDialog.Builder builder) {
        // The button appears only when the flag key exists and is true. A missing key means no
        // decline option.
        if (getArguments().containsKey("negativeButtonEnabledExtra")) {
            boolean isEnabled = getArguments().getBoolean("negativeButtonEnabledExtra");
            if (isEnabled) {
                builder.setNegativeButton(getArguments().getString("negativeButtonExtra"), this);
            }
        }
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Passes null when no decline URL was supplied.
                mCallback.onDecline(getArguments().getString("negativeButtonUrlExtra"));
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The acceptance event is logged before the callback runs.
                logPolicyStatisticsEvent("policy_accepted");
                mCallback.onAccept();
                break;
            default:
                break;
        }
    }

    private void logPolicyUrlVisited(final String url) {
        boolean isDeleteAccountUrl = AppConfiguration.instance().isDeleteAccountUri(url);
        // Delete-account links are counted under their own event value.
        final String POLICY_DIALOG_EVENT = (isDeleteAccountUrl ? "delete_account_opened" : "url_opened");
        logPolicyStatisticsEvent(POLICY_DIALOG_EVENT);
    }

    private void logPolicyStatisticsEvent(final String eventValue) {
        StatisticsManager.instance().addInstantEvent(StatisticEventType.POLICY_EVENT, eventValue);
    }

    private class PolicyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the indicator once any page finishes, including the initial HTML.
            mLoadingProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logPolicyUrlVisited(url);
            openRedirectIntoSystemBrowser(url);
            // Returning true stops the WebView from loading the link itself. The link opens in
            // whatever app handles ACTION_VIEW instead.
            return true;
        }

        private void openRedirectIntoSystemBrowser(final String url) {
            final Intent INTENT = new Intent(Intent.ACTION_VIEW);
            INTENT.setData(Uri.parse(url));
            startActivity(INTENT);
        }
    }

    public interface OnPolicyAgreementCallback {

        void onAccept();

        void onDecline(String declineUrl);
    }

    private static class EmptyAgreementCallback implements OnPolicyAgreementCallback {

        @Override
        public void onAccept() {

        }

        @Override
        public void onDecline(final String declineUrl) {

        }
    }

}
