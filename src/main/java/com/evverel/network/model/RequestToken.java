/*
 * Keeps one process-wide request token, starting at "1", and hands it out as an "rt" parameter;
 * setNextRequestToken ignores null or empty values, so the previous token stays.
 */
package com.evverel.network.model;

import androidx.annotation.Nullable;
import android.text.TextUtils;

public enum RequestToken {

  INSTANCE;
  private String mNextRequestToken;

  RequestToken() {
    mNextRequestToken = "1";
  }

  public RequestParam getNextRequestToken() {
    return new RequestParam("rt", mNextRequestToken);
  }

  public void setNextRequestToken(@Nullable final String value) {
    if (!TextUtils.isEmpty(value)) {
      this.mNextRequestToken = value;
    }
  }
}
