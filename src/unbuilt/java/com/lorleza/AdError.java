/*
 * Holds an integer error code and a message for ad failures, with a few predefined shared
 * instances. A null or empty message is replaced by "unknown error", and both mutators return the
 * same instance so calls can be chained.
 */
package com.lorleza;

import android.text.TextUtils;

public class AdError {
  public static final AdError NETWORK_ERROR = new AdError(3000, "Network Error.");
  public static final AdError PARAMETER_ERROR = new AdError(3001, "");
  public static final AdError SERVER_ERROR = new AdError(3006, "server_error");
  public static final AdError REQUEST_FREQUENTLY_ERROR = new AdError(3003, "Request too frequently.");
  public static final AdError AD_IS_NOT_LOADED_ERROR = new AdError(3005, "Ad is not loaded.");

  private int errorCode;
  private String errorMessage;

  public AdError(int errorCode, String errorMessage) {
    // TextUtils.isEmpty is true for both null and zero-length strings, so PARAMETER_ERROR ends up
    // with "unknown error" as its message.
    if(TextUtils.isEmpty(errorMessage)) {
      errorMessage = "unknown error";
    }

    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  /**
   * Wraps the extra text in parentheses after the current message, for example "Network Error."
   * plus "timeout" gives "Network Error.(timeout)".
   */
  public AdError appendErrorMessage(String appendMessage) {
    errorMessage = errorMessage + "(" + appendMessage + ")";
    return this;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public AdError setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }
}
