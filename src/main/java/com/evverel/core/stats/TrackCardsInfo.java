/*
 * Gives the tracker a page's visibility, list scroll position and view.
 */
package com.evverel.core.stats;

import android.view.View;

import com.evverel.core.stats.page.PageViewInfo;

public interface TrackCardsInfo extends PageViewInfo {
    boolean isVisibleToUser();
    int getCurrentListScrollPosition();
    View getView();
}
