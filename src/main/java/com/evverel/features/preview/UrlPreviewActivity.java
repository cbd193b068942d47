/*
 * Hosts UrlPreviewFragment to show a web page and acts as its redirect listener, turning redirect
 * outcomes into activity results and then closing. All intent extras are forwarded as the
 * fragment's arguments, so the URL, loader flag and user agent set by the static helpers reach the
 * fragment. Results carry RESULT_SUCCESS, RESULT_FAILURE or RESULT_ERROR only when
 * EXTRA_RESULT_DELIVERY is true; otherwise the activity just finishes.
 */
package com.evverel.features.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.network.error.ErrorMapper;
import com.evverel.util.CustomWebViewClient;
import com.safedk.android.utils.Logger;

public class UrlPreviewActivity extends EvveRelActivity implements CustomWebViewClient.OnRedirectListener {

	public static final int RESULT_SUCCESS = 10;
	public static final int RESULT_FAILURE = 11;
	public static final int RESULT_ERROR = 12;
	public static final String RESULT_EXTRA = "result";
	public static final String RESULT_EXTRA_ERROR = "resultError";
	public static final String EXTRA_SILENT_MODE = "silentMode";
	public static final String EXTRA_URL_TO_LOAD = "redirectUrl";
	public static final String EXTRA_NEED_SHOW_LOADER = "needShowLoader";
	public static final String EXTRA_RESULT_DELIVERY = "resultDeliveryEnabled";
	public static final String EXTRA_CUSTOM_USER_AGENT = "customUserAgent";
	/**
	 * Optional Parcelable ErrorMapper that turns an error reason into a string resource for the
	 * toast.
	 */
	public static final String EXTRA_ERROR_MAPPER = "errorMapper";

	private static final String ERROR_REASON = "reason";
	private static final String TAG = "UrlPreviewActivity";

	private ErrorMapper errorMapper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadExtras();
		loadLayout();
	}

	private void loadExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_ERROR_MAPPER)) {
			errorMapper = intent.getParcelableExtra(EXTRA_ERROR_MAPPER);
		}
	}

	private void loadLayout() {
		setContentView(R.layout.activity_url_preview);
		setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
		attachWebPreviewFragment(getIntent().getExtras());
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private void attachWebPreviewFragment(Bundle args) {
		// The fragment is wired to this activity before its view exists, because the fragment
		// builds its WebViewClient in onCreateView.
		Fragment fragment = new UrlPreviewFragment().withRedirectListener(this);
		fragment.setArguments(args);
		// Replace with a tag keeps a single preview fragment in the container.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.webPreviewContainer, fragment, TAG)
				.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.empty_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStatusOk(String url) {
		// The final URL is returned under RESULT_EXTRA, and the activity finishes whether or not a
		// result is delivered.
		if (isResultDeliveryEnabled()) {
			Intent intent = new Intent();
			intent.putExtra(RESULT_EXTRA, url);
			setResult(RESULT_SUCCESS, intent);
		}
		finish();
	}

	@Override
	public void onError(Uri uri) {
		if (isResultDeliveryEnabled()) {
			// The error reason comes from the reason query parameter of the redirect URI and is
			// null when that parameter is absent.
			String error = uri.getQueryParameter(ERROR_REASON);
			Intent intent = new Intent();
			intent.putExtra(RESULT_EXTRA_ERROR, error);
			setResult(RESULT_FAILURE, intent);
		}

		// A toast appears only outside silent mode and when a mapper was supplied, since
		// translation depends on it.
		if (!isSilentModeEnabled() && errorMapper != null) {
			displayMessage(translateError(uri.getQueryParameter(ERROR_REASON)));
		}
		finish();
	}

	@Override
	public void onWebViewError(String description) {
		if (isResultDeliveryEnabled()) {
			Intent intent = new Intent();
			// Web view errors put the description under RESULT_EXTRA, not under
			// RESULT_EXTRA_ERROR.
			intent.putExtra(RESULT_EXTRA, description);
			setResult(RESULT_ERROR, intent);
		}

		// For these two error descriptions the activity stays open on the page; any other web view
		// error closes it.
		if (!description.equals("net::ERR_SSL_PROTOCOL_ERROR") && !description.equals("net::ERR_NAME_NOT_RESOLVED")) {
			finish();
		}
	}

	private void displayMessage(String message) {
		if (!isFinishing()) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	private String translateError(String errorCode) {
		return getString(errorMapper.getErrorStringId(errorCode));
	}

	private boolean isResultDeliveryEnabled() {
		return getIntent().getBooleanExtra(UrlPreviewActivity.EXTRA_RESULT_DELIVERY, false);
	}

	private boolean isSilentModeEnabled() {
		return getIntent().getBooleanExtra(UrlPreviewActivity.EXTRA_SILENT_MODE, false);
	}

	/**
	 * Builds the launch intent. Unlike the instance getIntent() used elsewhere in this class, this
	 * static overload takes a context and a URL.
	 */
	public static Intent getIntent(@NonNull Context context, @NonNull String url, boolean silent) {
		Intent intent = new Intent(context, UrlPreviewActivity.class);
		intent.putExtra(EXTRA_URL_TO_LOAD, url);
		intent.putExtra(UrlPreviewActivity.EXTRA_SILENT_MODE, silent);
		return intent;
	}

	public static void openUrl(@NonNull Context context, @NonNull String url, boolean silent) {
		Intent intent = getIntent(context, url, silent);
		safedk_Context_startActivity(context, intent);
	}

	public static void openUrlInLanguage(@NonNull Context context, @StringRes int urlResourceId, String lang) {
		// The resource string is a format whose first placeholder receives lang.
		String url = String.format(context.getString(urlResourceId), lang);
		openUrl(context, url, false);
	}

	public static void openUrlWithoutLoader(@NonNull Context context, @StringRes int urlResourceId) {
		Intent intent = getIntent(context, context.getString(urlResourceId), false);
		// Only this helper hides the fragment's progress bar; otherwise it is shown by default.
		intent.putExtra(EXTRA_NEED_SHOW_LOADER, false);
		safedk_Context_startActivity(context, intent);
	}

	/**
	 * Logs the startActivity call and starts the intent only when it is non-null.
	 */
	public static void safedk_Context_startActivity(Context p0, Intent p1) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (p1 == null) {
			return;
		}
		p0.startActivity(p1);
	}
}
