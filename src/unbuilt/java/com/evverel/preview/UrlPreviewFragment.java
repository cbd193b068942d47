/*
 * Loads one URL from its arguments in a WebView with JavaScript and DOM storage enabled and an
 * optional custom user agent. A CustomWebViewClient reports page load start and end, which show
 * and hide the progress bar. It also reports redirect outcomes, which go to the listener given
 * through withRedirectListener or else to the fragment itself. The fragment's own redirect
 * handling ignores success and shows a not-found toast on errors.
 */
package com.evverel.preview;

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
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.util.CustomWebViewClient;

public class UrlPreviewFragment extends BasePageFragment implements CustomWebViewClient.OnPageLoadListener,
        CustomWebViewClient.OnRedirectListener {

    /**
     * Matches UrlPreviewActivity.INTENT_EXTRA_URL, so the activity's extras work as arguments.
     */
    private static final String INTENT_EXTRA_URL = "redirectUrl";
    private static final String INTENT_EXTRA_LOADER = "needShowLoader";
    private static final String INTENT_EXTRA_USER_AGENT = "customUserAgent";

    private String urlToLoad;

    private Boolean needShowLoader;

    private WebView webContainer;

    private ProgressBar loadingProgress;

    /**
     * The initializer makes the fragment its own listener; a fragment the system recreates without
     * withRedirectListener keeps this default.
     */
    private CustomWebViewClient.OnRedirectListener onRedirectListener = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlToLoad = getArguments().getString(INTENT_EXTRA_URL);
        // Defaults to true, so the progress bar shows during loads unless the argument says false.
        needShowLoader = getArguments().getBoolean(INTENT_EXTRA_LOADER, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_url_preview, container, false);
        loadLayout(view);
        displayWebPage();
        return view;
    }

    /**
     * Must be called before onCreateView, because loadLayout hands the listener to the web client
     * only once.
     */
    public UrlPreviewFragment withRedirectListener(final CustomWebViewClient.OnRedirectListener onRedirectListener) {
        this.onRedirectListener = onRedirectListener;
        return this;
    }

    private void loadLayout(View view) {
        loadingProgress = view.findViewById(R.id.webViewLoadingProgress);
        webContainer = view.findViewById(R.id.webViewContainer);
        setupWebViewSettings();
        // A null listener passed to withRedirectListener falls back to the fragment itself.
        if (onRedirectListener == null) {
            onRedirectListener = this;
        }
        webContainer.setWebViewClient(new CustomWebViewClient(getLifecycleActivity()).withPageLoadListener(this).withRedirectListener(onRedirectListener));
    }

    private void setupWebViewSettings() {
        webContainer.getSettings().setJavaScriptEnabled(true);
        webContainer.getSettings().setDomStorageEnabled(true);
        String userAgent = getArguments().getString(INTENT_EXTRA_USER_AGENT);
        if (!TextUtils.isEmpty(userAgent)) {
            webContainer.getSettings().setUserAgentString(userAgent);
        }
    }

    private void displayWebPage() {
        webContainer.loadUrl(urlToLoad);
    }

    private void showLoadingProgress(final boolean visible) {
        // Shown only when a load is running and the loader is wanted; with needShowLoader false,
        // for example, onLoadStart keeps it hidden.
        loadingProgress.setVisibility(visible && needShowLoader ? View.VISIBLE : View.GONE);
    }

    private void displayMessage(String message) {
        if (!getLifecycleActivity().isFinishing()) {
            Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show();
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
        // getString needs the fragment attached; a detached fragment shows nothing.
        if (isAdded()) {
            displayMessage(getString(R.string.errors_data_not_found));
        }
    }

    @Override
    public void onWebViewError(String errorMessage) {
        if (isAdded()) {
            displayMessage(getString(R.string.errors_data_not_found));
        }
    }
}
