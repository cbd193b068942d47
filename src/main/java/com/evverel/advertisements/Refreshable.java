/*
 * Callback contract for components that must react when an ad banner refreshes.
 */
package com.evverel.advertisements;

public interface Refreshable {
    void onBannerRefresh();
}
