/*
 * Shows a policy message as HTML in a WebView inside a dialog that the user cannot dismiss without
 * pressing a button. The arguments bundle supplies the message, the button labels, whether a
 * decline button appears and the URL passed on decline. Accept logs an event and calls the
 * callback. Decline only calls the callback. Links tapped in the message are logged, as either a
 * delete-account event or a generic URL event, and then opened in an external browser instead of
 * the WebView.
 */
package com.evverel.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.AppUtils;

public class PolicyUpdateDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String MIME_TYPE_HTML = "text/html";
    private static final String UTF_ENCODING = "UTF-8";

    private static final String POLICY_SHOWN_EVENT = "policy_displayed";
    private static final String POLICY_ACCEPTED_EVENT = "policy_accepted";
    private static final String URL_OPENED_EVENT = "url_opened";
    private static final String DELETE_ACCOUNT_EVENT = "delete_account_opened";

    public static final String MESSAGE_EXTRA = "messageExtra";
    public static final String POSITIVE_BUTTON_EXTRA = "positiveButtonExtra";
    public static final String NEGATIVE_BUTTON_EXTRA = "negativeButtonExtra";
    public static final String NEGATIVE_BUTTON_ENABLED_EXTRA = "negativeButtonEnabledExtra";
    public static final String NEGATIVE_BUTTON_URL_EXTRA = "negativeButtonUrlExtra";

    private ProgressBar mLoadingProgress;

    /**
     * Starts as a no-op so that onClick can call it even when applyListener was never used.
     */
    private OnPolicyAgreementCallback mCallback = new EmptyAgreementCallback();

    public static PolicyUpdateDialog newInstance(Bundle args) {
        PolicyUpdateDialog fragment = new PolicyUpdateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public PolicyUpdateDialog applyListener(OnPolicyAgreementCallback callback) {
        // A null callback becomes the no-op one, so later calls never need a null check.
        mCallback = callback == null ? new EmptyAgreementCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog, so the only exits are the
        // buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = obtainBuilder();

        View container = getActivity().getLayoutInflater().inflate(R.layout.policy_dialog_layout, null);
        setupContainer(container);
        builder.setView(container);

        builder.setPositiveButton(getArguments().getString(POSITIVE_BUTTON_EXTRA), this);
        createNegativeButton(builder);

        // Logged each time the fragment builds its dialog, so a recreated dialog logs a second
        // shown event.
        logPolicyStatisticsEvent(POLICY_SHOWN_EVENT);
        return builder.create();
    }

    private AlertDialog.Builder obtainBuilder() {
        // The two-argument constructor that takes a theme exists only from API 11, so older
        // devices get the default theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
            new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Dialog) :
            new AlertDialog.Builder(getActivity());
    }

    private void setupContainer(View container) {
        // Must be assigned before the page loads, because PolicyWebViewClient.onPageFinished hides
        // this view.
        mLoadingProgress = (ProgressBar) container.findViewById(R.id.policyDialogProgress);

        WebView messageContent = (WebView) container.findViewById(R.id.policyDialogWebView);
        messageContent.getSettings().setDefaultTextEncodingName(UTF_ENCODING);
        messageContent.setWebViewClient(new PolicyWebViewClient());

        // The loaded template is used as a format string, and the message is substituted into its
        // format specifier.
        String message = String.format(AppUtils.loadHtmlTemplate(getActivity()), getArguments().getString(MESSAGE_EXTRA));
        // Loaded from an in-memory string with no base URL, so links in the message must be
        // absolute to be opened.
        messageContent.loadDataWithBaseURL(null, message, MIME_TYPE_HTML, UTF_ENCODING, null);
    }

    private void createNegativeButton(AlertDialog.Builder builder) {
        // The decline button is added only when the flag is present and true; with no flag the
        // dialog has only the accept button.
        if(getArguments().containsKey(NEGATIVE_BUTTON_ENABLED_EXTRA) &&
                getArguments().getBoolean(NEGATIVE_BUTTON_ENABLED_EXTRA)) {
            builder.setNegativeButton(getArguments().getString(NEGATIVE_BUTTON_EXTRA), this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value, such as a neutral button, is ignored.
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE: doOnDecline(); break;
            case DialogInterface.BUTTON_POSITIVE: doOnAccept(); break;
        }
    }

    private void doOnAccept() {
        logPolicyStatisticsEvent(POLICY_ACCEPTED_EVENT);
        mCallback.onAccept();
    }

    private void doOnDecline() {
        // The URL comes from the arguments and is null when no decline URL was supplied.
        mCallback.onDecline(getArguments().getString(NEGATIVE_BUTTON_URL_EXTRA));
    }

    private void logPolicyUrlVisited(String url) {
        // AppConfiguration decides whether the link counts as a delete-account link or as an
        // ordinary URL.
        boolean isDeleteAccount = AppConfiguration.instance().isDeleteAccountUri(url);
        logPolicyStatisticsEvent(isDeleteAccount ? DELETE_ACCOUNT_EVENT : URL_OPENED_EVENT);
    }

    private void logPolicyStatisticsEvent(String event) {
        // Creates the event and finishes it at once, so nothing is left waiting for a later
        // finish.
        StatisticsManager.instance().finishWaitingEvent(
                StatisticsManager.instance().createUnfinishedEvent(StatisticEventType.POLICY_EVENT, event)
        );
    }

    public interface OnPolicyAgreementCallback {

        public void onAccept();
        public void onDecline(String url);

    }

    private static class EmptyAgreementCallback implements OnPolicyAgreementCallback {

        @Override
        public void onAccept() {
        }

        @Override
        public void onDecline(String url) {
        }

    }

    private class PolicyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hidden once the first page finishes, after which the spinner stays gone.
            mLoadingProgress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Logged before the browser starts, so the visit is counted even if startActivity then
            // fails.
            logPolicyUrlVisited(url);
            openRedirectIntoSystemBrowser(url);
            // Returning true stops the WebView from navigating itself, so the message page stays
            // loaded.
            return true;
        }

        private void openRedirectIntoSystemBrowser(String url) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

    }
}
