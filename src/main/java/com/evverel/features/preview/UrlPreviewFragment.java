/*
 * Fragment that loads one URL in a WebView with JavaScript and DOM storage enabled and an optional
 * custom user agent. Its arguments are read in onCreate. onCreateView then configures the WebView,
 * installs a CustomWebViewClient that reports page loads to this fragment and redirects to the
 * chosen listener, and starts the load. The progress bar follows load start and completion unless
 * the loader is turned off.
 */
package com.evverel.features.preview;

import android.annotation.SuppressLint;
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

	private Boolean needShowLoader;
	private ProgressBar loadingProgress;
	private WebView webContainer;
	private String urlToLoad;
	/**
	 * Defaults to this fragment. A listener given through withRedirectListener must be set before
	 * onCreateView to take effect.
	 */
	private CustomWebViewClient.OnRedirectListener onRedirectListener = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urlToLoad = getArguments().getString(UrlPreviewActivity.EXTRA_URL_TO_LOAD);
		// The loader is shown unless the caller explicitly passes false.
		needShowLoader = getArguments().getBoolean(UrlPreviewActivity.EXTRA_NEED_SHOW_LOADER, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_url_preview, container, false);
		loadLayout(view);
		displayWebPage();
		return view;
	}

	public UrlPreviewFragment withRedirectListener(final CustomWebViewClient.OnRedirectListener onRedirectListener) {
		this.onRedirectListener = onRedirectListener;
		return this;
	}

	private void loadLayout(View view) {
		loadingProgress = (ProgressBar) view.findViewById(R.id.webViewLoadingProgress);
		webContainer = (WebView) view.findViewById(R.id.webViewContainer);
		setupWebViewSettings();
		// A null listener from withRedirectListener falls back to the fragment's own handlers.
		if (onRedirectListener == null) {
			onRedirectListener = this;
		}
		webContainer.setWebViewClient(new CustomWebViewClient(getActivity())
				.withPageLoadListener(this)
				.withRedirectListener(onRedirectListener));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebViewSettings() {
		webContainer.getSettings().setJavaScriptEnabled(true);
		webContainer.getSettings().setDomStorageEnabled(true);
		String customUserAgent = getArguments().getString(UrlPreviewActivity.EXTRA_CUSTOM_USER_AGENT);
		if (!TextUtils.isEmpty(customUserAgent)) {
			webContainer.getSettings().setUserAgentString(customUserAgent);
		}
	}

	private void displayWebPage() {
		webContainer.loadUrl(urlToLoad);
	}

	private void showLoadingProgress(final boolean visible) {
		// Both flags must be true for the bar to appear, so with needShowLoader false it stays
		// hidden throughout.
		loadingProgress.setVisibility(visible && needShowLoader ? View.VISIBLE : View.GONE);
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
	public void onError(Uri errorUri) {
		// As redirect handlers, these run only when the fragment is its own listener. The isAdded
		// check avoids calling getString on a detached fragment.
		if (isAdded()) {
			displayMessage(getString(R.string.errors_data_not_found));
		}
	}

	@Override
	public void onWebViewError(String description) {
		if (isAdded()) {
			displayMessage(getString(R.string.errors_data_not_found));
		}
	}

	/**
	 * Success needs no action when the fragment handles redirects itself.
	 */
	@Override
	public void onStatusOk(String uri) {

	}

	private void displayMessage(String message) {
		if (!getActivity().isFinishing()) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
