/*
 * Names the placement positions an AdRequestOptions can carry: pre-roll, mid-roll, post-roll or
 * standalone.
 */
package com.zalnenor.android;

public enum PlacementContext {
  PRE_ROLL, MID_ROLL, POST_ROLL, STANDALONE;
}
