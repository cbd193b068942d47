/*
 * Hosts a web preview fragment that gets the launching intent's extras as its arguments, and
 * finishes once the page reports an outcome. The fragment calls onStatusOk, onError or
 * onWebViewError. When the "resultDeliveryEnabled" extra is set, each callback returns its own
 * result code, 10, 11 or 12, with the URL or error reason. The "silentMode" extra suppresses the
 * toast only for server-reported errors, whose reason the "errorMapper" extra turns into a
 * message.
 */
package com.evverel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.error.ErrorMapper;
import com.evverel.fragment.UrlPreviewFragment;
import com.evverel.utils.CustomWebViewClient;

public class UrlPreviewActivity extends AppCompatActivity implements CustomWebViewClient.OnRedirectListener {

  private ErrorMapper mErrorMapper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    loadExtras();
    loadLayout();
  }

  private void loadExtras() {
    Intent intent = getIntent();
    // mErrorMapper stays null without this extra. onError reads it only when silent mode is off.
    if (intent != null && intent.hasExtra("errorMapper")) {
      mErrorMapper = (ErrorMapper) intent.getSerializableExtra("errorMapper");
    }
  }

  private void loadLayout() {
    setContentView(R.layout.activity_url_preview);
    setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The whole extras bundle becomes the fragment's arguments, so the fragment reads its own
    // settings from these extras.
    attachWebPreviewFragment(getIntent().getExtras());
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }

  private void attachWebPreviewFragment(Bundle arguments) {
    Fragment webViewFragment = new UrlPreviewFragment().withRedirectListener(this);
    webViewFragment.setArguments(arguments);
    getFragmentManager().beginTransaction()
        .replace(R.id.webPreviewContainer, webViewFragment, "UrlPreviewActivity")
        .commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.empty_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isProcessed;

    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        isProcessed = true;
        break;
      default:
        isProcessed = super.onOptionsItemSelected(item);
    }
    return isProcessed;
  }

  @Override
  public void onStatusOk(String redirectUrl) {
    if (isResultDeliveryEnabled()) {
      Intent data = new Intent();
      data.putExtra("result", redirectUrl);
      // Code 10 returns the redirect URL under "result".
      setResult(10, data);
    }
    finish();
  }

  @Override
  public void onError(Uri url) {
    if (isResultDeliveryEnabled()) {
      // The reason comes from the "reason" query parameter of the error URL and is null if that
      // parameter is absent.
      String rawError = url.getQueryParameter("reason");
      Intent data = new Intent();
      data.putExtra("resultError", rawError);
      setResult(11, data);
    }

    if (!isSilentModeEnabled()) {
      String rawError = url.getQueryParameter("reason");
      displayMessage(translateError(rawError));
    }
    finish();
  }

  @Override
  public void onWebViewError(String url) {
    if (isResultDeliveryEnabled()) {
      Intent data = new Intent();
      data.putExtra("result", url);
      setResult(12, data);
    }
    // Unlike onError, this toast is shown even in silent mode.
    displayMessage(getString(R.string.errors_data_not_found));
    finish();
  }

  private void displayMessage(String message) {
    // No toast is shown once the activity is already finishing.
    if (!isFinishing()) {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }

  private String translateError(String rawError) {
    return getString(mErrorMapper.getErrorStringId(this, rawError));
  }

  private boolean isResultDeliveryEnabled() {
    return getIntent().getBooleanExtra("resultDeliveryEnabled", false);
  }

  private boolean isSilentModeEnabled() {
    return getIntent().getBooleanExtra("silentMode", false);
  }
}
