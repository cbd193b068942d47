/*
 * Shows VK's OAuth page in a WebView dialog and turns the outcome into an activity-style result.
 * loadPage builds the token-flow authorize URL from the caller's bundle. OAuthWebViewClient
 * watches for the redirect to blank.html, parses the URL fragment into an Intent and stores a
 * result code with setResult before dismissing. onDismiss, triggered by every dismissal including
 * cancel, passes reqCode, resCode and data to the listener registered in show.
 */
package com.evverel.social.vk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evverel.R;
import com.evverel.social.OnResultSubscriptionActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VkOpenAuthDialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

	protected Bundle bundle;
	private OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener;
	/**
	 * Starts as RESULT_OK; each outcome path overwrites it through setResult before the dialog is
	 * dismissed.
	 */
	protected int resCode = Activity.RESULT_OK;
	protected int reqCode;
	protected Intent data;
	protected Dialog dialog;

	protected View progress;
	protected View view;
	protected WebView webView;

	public static final String VERSION = "version";
	public static final String CLIENT_ID = "client_id";
	public static final String REVOKE = "revoke";
	public static final String OAUTH_VK_COM_BLANK_HTML = "https://oauth.vk.com/blank.html";
	public static final String SCOPE = "scope";
	/**
	 * Custom result code that VkConnectWeb handles the same way as a cancel.
	 */
	public static final int RESULT_FAIL = 303;

	/**
	 * The bundle must be populated before loadPage runs at the end of this method, since the URL
	 * is built from it.
	 */
	public void show(Activity activity, Bundle bundle, int reqCode, OnResultSubscriptionActivity.OnActivityResultListener onActivityResultListener) {
		this.bundle = bundle;
		this.reqCode = reqCode;
		this.onActivityResultListener = onActivityResultListener;

		view = View.inflate(activity, R.layout.vk_auth_dialog, null);

		progress = view.findViewById(R.id.progress_vk);
		webView = view.findViewById(R.id.copyUrl);

		final Dialog dialog = new Dialog(activity, R.style.SocialAlertDialog);
		dialog.setContentView(view);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(this);
		// This replaces the anonymous listener above. A cancel records RESULT_CANCELED, and the
		// dismiss that follows it runs onDismiss.
		dialog.setOnCancelListener(this);
		// 0 is a fully transparent status bar.
		dialog.getWindow().setStatusBarColor(0);
		this.dialog = dialog;
		dialog.show();

		loadPage();
	}

	private void loadPage() {
		try {
			int clientId = bundle.getInt(CLIENT_ID, 0);
			String scope = bundle.getString(SCOPE);
			String version = bundle.getString(VERSION);
			boolean revoke = bundle.getBoolean(REVOKE, false);
			String formattedUrl = String.format(Locale.US, "https://oauth.vk.com/authorize?client_id=%s&scope=%s&redirect_uri=%s&display=mobile&v=%s&response_type=token&revoke=%d", clientId, scope, OAUTH_VK_COM_BLANK_HTML, version, (revoke) ? 1 : 0);

			webView.setWebViewClient(new OAuthWebViewClient(this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(formattedUrl);
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.setVerticalScrollBarEnabled(false);
			// The page stays hidden behind the progress view until onPageFinished reveals it.
			webView.setVisibility(View.INVISIBLE);
			webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

			progress.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * Splits on '&' and then '='. A key without '=' maps to "", and a repeated key keeps its last
	 * value. Values are not URL-decoded, and anything after a second '=' is dropped. For example,
	 * "access_token=abc&user_id=5" gives {access_token=abc, user_id=5}.
	 */
	private static Map<String, String> explodeQueryString(final String query) {
		if (query == null) return (null);
		final String[] param_strings = query.split("&");
		final HashMap<String, String> result = new HashMap<String, String>(param_strings.length);
		for (final String item : param_strings) {
			final String[] params = item.split("=");
			result.put(params[0], params.length > 1 ? params[1] : "");
		}
		return (result);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Fires for finish, cancel and any other dismissal, so the stored result is delivered
		// exactly once per dismissal.
		if (onActivityResultListener != null)
			onActivityResultListener.onActivityResult(reqCode, resCode, data);
	}

	private class OAuthWebViewClient extends WebViewClient {

		final VkOpenAuthDialog vkOpenAuthDialog;
		/**
		 * Cleared by a load error so the failed page is never shown; reset on each ordinary
		 * navigation.
		 */
		boolean canShowPage = true;

		public OAuthWebViewClient(final VkOpenAuthDialog vkOpenAuthDialog) {
			this.vkOpenAuthDialog = vkOpenAuthDialog;
		}

		/**
		 * Only the blank.html redirect is handled here. Returning true stops the WebView from
		 * loading it, and the dialog is always finished afterwards.
		 */
		boolean processUrl(String url) {
			if (url.startsWith(VkOpenAuthDialog.OAUTH_VK_COM_BLANK_HTML)) {
				final Intent intent = new Intent("com.vk.auth-token");
				// With no '#', indexOf returns -1 and the whole URL is parsed.
				final String fragment = url.substring(url.indexOf('#') + 1);
				intent.putExtra("extra-token-data", fragment);
				final Map<String, String> values = VkOpenAuthDialog.explodeQueryString(fragment);
				if (values != null && (values.containsKey("error") || values.containsKey("cancel"))) {
					// "error" takes precedence over "cancel" when both are present.
					String code = values.get("error") == null ? values.get("cancel") : values.get("error");
					String message = values.get("error_description");
					intent.putExtra("vk_error_code", code);
					intent.putExtra("vk_error_message", message);
					vkOpenAuthDialog.setResult(VkOpenAuthDialog.RESULT_FAIL, intent);
				} else if (values != null) {
					String accessToken = values.get("access_token");
					String email = values.get("email");
					String userId = values.get("user_id");
					// the receiver reads the user id as an int extra
					int userIdValue;
					try {
						// A missing user_id passes null, which also throws NumberFormatException
						// and falls back to -1.
						userIdValue = Integer.parseInt(userId);
					} catch (NumberFormatException e) {
						userIdValue = -1;
					}
					intent.putExtra("vk_auth_token", accessToken);
					intent.putExtra("vk_user_email", email);
					intent.putExtra("vk_user_id", userIdValue);

					vkOpenAuthDialog.setResult(Activity.RESULT_OK, intent);
				}
				vkOpenAuthDialog.finish();
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (processUrl(url))
				return (true);
			canShowPage = true;
			return (false);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if (canShowPage) {
				if (vkOpenAuthDialog.progress != null) {
					vkOpenAuthDialog.progress.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error fails the whole flow with the error code as a string, and the dialog
			// closes.
			canShowPage = false;
			final Intent intent = new Intent("com.vk.auth-token");
			intent.putExtra("vk_error_code", String.valueOf(errorCode));
			intent.putExtra("vk_error_message", description);
			vkOpenAuthDialog.setResult(VkOpenAuthDialog.RESULT_FAIL, intent);
			vkOpenAuthDialog.finish();
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		setResult(Activity.RESULT_CANCELED);
	}

	private void setResult(int resultCode) {
		resCode = resultCode;
	}

	private void setResult(int resultCode, Intent data) {
		resCode = resultCode;
		this.data = data;
	}

	private void finish() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
