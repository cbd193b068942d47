/*
 * Declares what a paged data source offers: check, load more, refresh, invalidate.
 */
package com.evverel.core.adapter;

public interface PaginatedDataManager {

    boolean hasMoreData();

    void loadMore();

    void refresh(boolean showProgressBar);

    void invalidate();
}
