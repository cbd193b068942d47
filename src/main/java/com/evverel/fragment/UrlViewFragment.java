/*
 * Shows the URL from the arguments in a WebView with JavaScript enabled, and a progress bar while
 * pages load. CustomWebViewClient reports load start and completion, and redirect outcomes, back
 * to this fragment. The pending statistic in statCtx is finished by whichever of load complete,
 * error redirect or WebView error happens first, then cleared. Error handling casts the host
 * activity to EvverelBaseActivity, so the fragment works only inside that activity type.
 */
package com.evverel.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evverel.EvverelBaseActivity;
import com.evverel.R;
import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.CustomWebViewClient;

public class UrlViewFragment extends Fragment implements CustomWebViewClient.OnRedirectListener,
		CustomWebViewClient.OnPageLoadListener {
	public static final String URL_EXTRA = "url";

	protected WebView webView;
	/**
	 * Null means there is no pending statistic; this class only finishes and clears it, and never
	 * sets it.
	 */
	protected StatisticEvent statCtx;

	private ProgressBar progressBar;

	/**
	 * Returns null here; subclasses can override this public method.
	 */
	public String getUserAgent() {
		return null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.webview_with_progress, container,
				false);
		progressBar = (ProgressBar) v.findViewById(R.id.webViewLoadProgress);
		webView = (WebView) v.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CustomWebViewClient(getActivity()).withRedirectListener(this)
				.withPageLoadListener(this));

		// Make sure the web view takes focus on touch so inputs can get the keyboard
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the touch to the WebView, so scrolling and clicks still
				// work after focus is requested.
				return false;
			}
		});

		// The URL extra is read here and loaded as soon as the view is built.
		webView.loadUrl(getArguments().getString(URL_EXTRA));

		return v;
	}

	protected boolean loadOnCreate() {
		return true;
	}

	// region EvverelWebViewClient.PageLoadListener
	@Override
	public final void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadComplete() {
		// The WebView is made visible only here, on a completed load.
		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);

		if (statCtx != null) {
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			// Cleared so that a later error callback does not finish the same statistic again.
			statCtx = null;
		}
	}

	// endregion

	// region EvverelWebViewClient.UrlChangeHandler

	@Override
	public void onStatusOk(String url) {
		Toast.makeText(getActivity(), "onStatusOk", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Uri url) {
		// getQueryParameter returns null when the redirect has no reason parameter, and
		// String.valueOf below then passes the text "null".
		String reason = url.getQueryParameter("reason");
		((EvverelBaseActivity) getActivity()).displayMessage(((EvverelBaseActivity) getActivity()).translateError(reason));

		if (statCtx != null) {
			// Passing the reason as the error marks the statistic as failed, unlike onLoadComplete.
			StatisticsManager.instance().finishWaitingEvent(statCtx, String.valueOf(reason));
			statCtx = null;
		}
	}

	@Override
	public void onWebViewError(String msg) {
		Toast.makeText(getActivity(), "load error: " + msg, Toast.LENGTH_SHORT)
				.show();

		((EvverelBaseActivity) getActivity()).displayMessage(msg);

		if (statCtx != null) {
			// Finished without a reason, the same way as in onLoadComplete.
			StatisticsManager.instance().finishWaitingEvent(statCtx);
			statCtx = null;
		}
	}

	// endregion

}
