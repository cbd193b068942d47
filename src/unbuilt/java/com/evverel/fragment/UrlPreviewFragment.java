/*
 * Shows a web page in a WebView with a progress bar. The url pattern comes from the redirectUrl
 * argument, is formatted with the user's language and is loaded when the view is created. A
 * CustomWebViewClient reports load start and end to toggle the progress bar and reports errors,
 * which show a toast. Redirects go to the listener set through withRedirectListener, or to this
 * fragment if none is set.
 */
package com.evverel.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.CustomWebViewClient;

public class UrlPreviewFragment extends Fragment implements CustomWebViewClient.OnPageLoadListener, CustomWebViewClient.OnRedirectListener {
    private WebView mWebContainer;
    private String mUrlToLoad;
    private ProgressBar mLoadingProgress;
    /**
     * Defaults to this fragment. withRedirectListener may replace it before the view is built,
     * since loadLayout reads it then.
     */
    private CustomWebViewClient.OnRedirectListener mOnRedirectListener = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUrlToLoad = getArguments().getString("redirectUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url_preview, container, false);
        loadLayout(view);
        displayWebPage();
        return view;
    }

    /**
     * Takes effect only if called before onCreateView; a null listener falls back to this
     * fragment.
     */
    public UrlPreviewFragment withRedirectListener(CustomWebViewClient.OnRedirectListener listener) {
        mOnRedirectListener = listener;
        return this;
    }

    private void loadLayout(View view) {
        mLoadingProgress = (ProgressBar) view.findViewById(R.id.webViewLoadingProgress);
        mWebContainer = (WebView) view.findViewById(R.id.webViewContainer);

        setupWebViewSettings();
        if (mOnRedirectListener == null) mOnRedirectListener = this;

        mWebContainer.setWebViewClient(new CustomWebViewClient(getActivity())
                .withPageLoadListener(this)
                .withRedirectListener(mOnRedirectListener));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebViewSettings() {
        mWebContainer.getSettings().setJavaScriptEnabled(true);

        // A custom user agent is applied only when the argument is present and non-empty;
        // otherwise the WebView default stays.
        String customUserAgent = getArguments().getString("customUserAgent");
        if (!TextUtils.isEmpty(customUserAgent)) {
            mWebContainer.getSettings().setUserAgentString(customUserAgent);
        }
    }

    private void displayWebPage() {
        // mUrlToLoad is used as a format pattern whose first placeholder receives the language; a
        // pattern without placeholders loads unchanged.
        String url = String.format(mUrlToLoad, AppPreferences.INSTANCE.getUserLanguage());
        mWebContainer.loadUrl(url);
    }

    private void showLoadingProgress(boolean show) {
        mLoadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void displayMessage(String message) {
        // Toasts are skipped once the host activity is finishing.
        if (!getActivity().isFinishing()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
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

    }

    @Override
    public void onError(Uri uri) {
        // Both error callbacks show the same message, and only while attached, since getString
        // needs the fragment's host.
        if (isAdded()) {
            displayMessage(getString(R.string.errors_data_not_found));
        }
    }

    @Override
    public void onWebViewError(String errorDescription) {
        if (isAdded()) {
            displayMessage(getString(R.string.errors_data_not_found));
        }
    }
}
