/*
 * Callback invoked with the interest name when a suggested interest chip is tapped.
 */
package com.evverel.wall.pyml;

interface OnInterestClickCallback {
    void onInterestClick(String interestName);
}
