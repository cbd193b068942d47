/*
 * Runs an external-service authorization in the inherited URL view. When the activity is started
 * with the callback extra set, it returns the outcome to the caller as an activity result instead
 * of using the base handling. Success carries the URL, a server error carries the translated
 * "reason" query parameter, and a web view failure carries its message.
 */
package com.evverel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evverel.config.APICall;

public abstract class ExternalServiceAuthorizationActivity extends UrlViewActivity {
  public static final String EXTRA_CALLBACK = "callback";
  public static final String EXTRA_RESULT = "result";
  public static final int AUTH_OK = Activity.RESULT_FIRST_USER;
  /**
   * These resolve to 1 and 2. WEBVIEW_ERROR (-2) is distinct from RESULT_OK (-1) and
   * RESULT_CANCELED (0), so every outcome has its own code.
   */
  public static final int AUTH_FAIL = Activity.RESULT_FIRST_USER + 1;
  public static final int WEBVIEW_ERROR = -2;

  private boolean callback = false;

  protected abstract APICall getApiCall();

  @Override
  @SuppressLint("SetJavaScriptEnabled")
  public void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    if (intent != null) {
      callback = intent.getBooleanExtra(EXTRA_CALLBACK, false);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStatusOk(String url) {
    if (callback) {
      Intent data = new Intent();
      data.putExtra(EXTRA_RESULT, url);
      setResult(AUTH_OK, data);
      finish();
    }
    else {
      super.onStatusOk(url);
    }
  }

  @Override
  public void onError(Uri uri) {
    if (callback) {
      String reason = uri.getQueryParameter("reason");
      Intent data = new Intent();
      data.putExtra(EXTRA_RESULT, translateError(reason));
      setResult(AUTH_FAIL, data);
      finish();
    }
    else {
      super.onError(uri);
    }
  }

  @Override
  public void onWebViewError(String message) {
    if (callback) {
      Intent data = new Intent();
      data.putExtra(EXTRA_RESULT, message);
      setResult(WEBVIEW_ERROR, data);
      finish();
    }
    else {
      super.onWebViewError(message);
      // Without a callback, a web view error still closes the screen after the base handling.
      finish();
    }
  }
}
