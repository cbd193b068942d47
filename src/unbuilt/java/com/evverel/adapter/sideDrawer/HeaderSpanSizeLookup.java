/*
 * Makes header rows span the full grid width: positions the adapter reports as headers take every
 * span, and all others take one.
 */
package com.evverel.adapter.sideDrawer;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import com.evverel.adapter.PaginatedHeaderAdapter;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private PaginatedHeaderAdapter mAdapter;
    private GridLayoutManager mManager;
    
    public HeaderSpanSizeLookup(@NonNull PaginatedHeaderAdapter adapter, @NonNull GridLayoutManager manager) {
        mAdapter = adapter;
        mManager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        // With 3 spans, for example, the header gets 3 and each item gets 1, so three items share
        // a row.
        return mAdapter.isHeaderPosition(position) ? mManager.getSpanCount() : 1;
    }
    
}
