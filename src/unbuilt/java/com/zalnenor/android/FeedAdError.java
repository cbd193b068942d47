/*
 * Contract for a FeedAd error that reports a single integer error code.
 */
package com.zalnenor.android;

public interface FeedAdError {
  int getErrorCode();
}
