/*
 * Hosts a UrlPreviewFragment that loads a web page, passing the launching intent's extras to it as
 * arguments and registering itself as the redirect listener. Each redirect outcome from the web
 * client (success, an error redirect or a web view error) can be returned to the caller as a
 * result code with data when result delivery is enabled. Success and error redirects always close
 * the activity. An optional ErrorMapper from the intent turns an error redirect's reason into a
 * toast unless silent mode is on.
 */
package com.evverel.preview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.evverel.R;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.network.error.ErrorMapper;
import com.evverel.util.CustomWebViewClient;

public class UrlPreviewActivity extends EvveRelActivity implements CustomWebViewClient.OnRedirectListener {

    /**
     * Same key string the fragment reads for its URL, so the extras bundle passed as arguments
     * carries the URL straight through.
     */
    public static final String INTENT_EXTRA_URL = "redirectUrl";
    public static final String INTENT_EXTRA_SILENT_MODE = "silentMode";
    public static final String INTENT_EXTRA_RESULT_URL = "result";
    public static final String INTENT_EXTRA_RESULT_DELIVERY = "resultDeliveryEnabled";

    /**
     * Codes 10, 11 and 12 report success, an error redirect and a web view error; they are set
     * only when INTENT_EXTRA_RESULT_DELIVERY is true.
     */
    public static final int RESULT_CODE_SUCCESS = 10;
    public static final int RESULT_CODE_ERROR = 11;
    public static final int RESULT_CODE_WEBVIEW_ERROR = 12;
    public static final String INTENT_ERROR_MAPPER_KEY = "errorMapper";
    public static final String INTENT_RESULT_ERROR_KEY = "resultError";

    private ErrorMapper errorMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadExtras();
        loadLayout();
    }

    private void loadExtras() {
        final Intent intent = getIntent();
        // Without this extra, errorMapper stays null and onError shows no message.
        if (intent != null && intent.hasExtra(INTENT_ERROR_MAPPER_KEY)) {
            errorMapper = intent.getParcelableExtra(INTENT_ERROR_MAPPER_KEY);
        }
    }

    private void loadLayout() {
        setContentView(R.layout.activity_url_preview);
        Toolbar toolbar = findViewById(R.id.applicationToolbar);
        setSupportActionBar(toolbar);
        // The whole extras bundle becomes the fragment arguments, so extras such as a custom user
        // agent or the loader flag reach the fragment too.
        attachWebPreviewFragment(getIntent().getExtras());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void attachWebPreviewFragment(Bundle args) {
        // Set before the fragment's view is built, because the fragment creates its web client in
        // onCreateView with whatever listener it holds at that moment.
        UrlPreviewFragment urlPreviewFragment = new UrlPreviewFragment().withRedirectListener(this);
        urlPreviewFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.webPreviewContainer, urlPreviewFragment, UrlPreviewActivity.class.getSimpleName())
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
        if (isResultDeliveryEnabled()) {
            Intent data = new Intent();
            data.putExtra(INTENT_EXTRA_RESULT_URL, url);
            setResult(RESULT_CODE_SUCCESS, data);
        }
        finish();
    }

    @Override
    public void onError(Uri uri) {
        if (isResultDeliveryEnabled()) {
            // The reason query parameter is returned as is, or null when the redirect URI has
            // none.
            String errorType = uri.getQueryParameter("reason");
            Intent data = new Intent();
            data.putExtra(INTENT_RESULT_ERROR_KEY, errorType);
            setResult(RESULT_CODE_ERROR, data);
        }

        // A toast needs both silent mode off and a mapper from the intent.
        if (!isSilentModeEnabled() && errorMapper != null) {
            String message = translateError(uri.getQueryParameter("reason"));
            displayMessage(message);
        }
        finish();
    }

    @Override
    public void onWebViewError(String errorMessage) {
        if (isResultDeliveryEnabled()) {
            Intent data = new Intent();
            // The message is stored under the result URL key, so callers read it from
            // INTENT_EXTRA_RESULT_URL along with RESULT_CODE_WEBVIEW_ERROR.
            data.putExtra(INTENT_EXTRA_RESULT_URL, errorMessage);
            setResult(RESULT_CODE_WEBVIEW_ERROR, data);
        }

        // For these two messages the activity stays open with the result already set, so a later
        // finish returns it.
        if (!errorMessage.equals("net::ERR_SSL_PROTOCOL_ERROR") && !errorMessage.equals("net::ERR_NAME_NOT_RESOLVED")) {
            finish();
        }
    }

    private void displayMessage(String message) {
        if (!isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private String translateError(String error) {
        return getString(errorMapper.getErrorStringId(error));
    }

    private boolean isResultDeliveryEnabled() {
        return getIntent().getBooleanExtra(INTENT_EXTRA_RESULT_DELIVERY, false);
    }

    private boolean isSilentModeEnabled(){
        return getIntent().getBooleanExtra(INTENT_EXTRA_SILENT_MODE, false);
    }

    public static Intent getIntent(Context context, String url, boolean isSilentModeEnabled) {
        return new Intent(context, UrlPreviewActivity.class)
                .putExtra(INTENT_EXTRA_URL, url)
                .putExtra(INTENT_EXTRA_SILENT_MODE, isSilentModeEnabled);
    }

    public static void openUrl(Context context, String url, boolean isSilentModeEnabled) {
        context.startActivity(UrlPreviewActivity.getIntent(context, url, isSilentModeEnabled));
    }

    public static void openUrlInLanguage(Context context, @StringRes int resId, String language) {
        // The language is substituted into the format specifier of the string resource, and the
        // resulting URL opens with silent mode off.
        String formattedUrl = String.format(context.getString(resId), language);
        UrlPreviewActivity.openUrl(context, formattedUrl, false);
    }
}
