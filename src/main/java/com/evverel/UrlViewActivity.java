/*
 * Shows a web page in a WebView with a progress bar, loading the "url" intent extra unless a
 * subclass overrides loadOnCreate or getUrl. CustomWebViewClient reports page start and finish,
 * redirects and errors back through the listener methods here. Load events toggle the progress
 * bar. Completion, an error redirect or a WebView error each close any pending statistics event
 * held in statCtx. A success redirect, a WebView error or a network_error from the API finishes
 * the activity.
 */
package com.evverel;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.evverel.backend.APIRequest;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.CustomWebViewClient;
import com.evverel.util.log.Logger;

public class UrlViewActivity extends EvverelBaseActivity implements CustomWebViewClient.OnRedirectListener, CustomWebViewClient.OnPageLoadListener {

	protected WebView webView;
	private ProgressBar progressBar;
	
	public static final String URL_EXTRA = "url";


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsCallsForPageRender = true;
		this.setContentView(R.layout.webview_with_progress);

		progressBar = (ProgressBar) findViewById(R.id.webViewLoadProgress);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CustomWebViewClient(this).withRedirectListener(this).withPageLoadListener(this));

		// The default getUserAgent returns null, which leaves the WebView's own agent string in
		// place; subclasses can return one to replace it.
		String userAgent = getUserAgent();
		if (userAgent != null) {
			Logger.d("UrlViewActivity", "setting user agent for twitter: " + userAgent);
			webView.getSettings().setUserAgentString(userAgent);
		}

		// make sure the web view gets focus when touched
		webView.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// Focus is requested on both down and up, and false is returned so the WebView
				// still receives and handles the touch itself.
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});


		if (loadOnCreate()) {
			webView.loadUrl(getUrl());
		}
	}

	/**
	 * When overridden to return false, onCreate loads nothing, and the page has to be loaded by
	 * other code.
	 */
	protected boolean loadOnCreate() {
		return true;
	}

	protected String getUrl() {
		return getIntent().getStringExtra(URL_EXTRA);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	

	@Override
	public final void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}


	@Override
	public final void onLoadComplete() {
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);

		// statCtx is nulled after being finished, so a later error or completion callback does not
		// finish the same statistics event a second time.
		if (statCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			statCtx = null;
		}
	}


	public String getUserAgent() {
		return null;
	}


	@Override
	public void onStatusOk(String url) {
		finish();
	}

	@Override
	public void onError(Uri uri) {
		// The error text comes from the redirect URI's "reason" query parameter via
		// translateError. Unlike onWebViewError, this path keeps the activity open.
		String reason = uri.getQueryParameter("reason");
		displayMessage(translateError(reason));

		if (statCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			statCtx = null;
		}
	}

	@Override
	public void onWebViewError(String message) {
		displayMessage(message);

		if (statCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			statCtx = null;
		}
		finish();
	}


	public void errorReceived(APIRequest apiRequest, String error) {
		super.errorReceived(apiRequest, error);
		// Only the exact "network_error" code closes the page; other API errors get only the
		// base-class handling.
		if (error.equals("network_error")) {
			finish();
		}

	}

}
