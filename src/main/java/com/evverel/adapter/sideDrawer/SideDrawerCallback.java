/*
 * Callbacks the side drawer uses to report item clicks, new search text and requests to close it.
 */
package com.evverel.adapter.sideDrawer;

import androidx.annotation.NonNull;

public interface SideDrawerCallback {

    void onItemClicked(int position);

    void onNewSearchQuery(@NonNull String query);

    void onDrawerCloseRequested();
}
