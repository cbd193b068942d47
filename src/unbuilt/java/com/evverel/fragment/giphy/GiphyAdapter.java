/*
 * Binds GiphyItem rows to GiphyViewHolder cells. At bind time it sizes each cell to one span's
 * width, read from the shared GiphyLayoutManager. applyData replaces the whole list and redraws
 * every cell.
 */
package com.evverel.fragment.giphy;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.fragment.giphy.data.response.GiphyItem;

import java.util.ArrayList;
import java.util.List;

class GiphyAdapter extends RecyclerView.Adapter<GiphyViewHolder> {

    private final GiphyViewHolder.OnGiphyClickCallback mCallback;
    private GiphyLayoutManager mManager;

    private List<GiphyItem> mItems = new ArrayList<>();

    public GiphyAdapter(@NonNull GiphyViewHolder.OnGiphyClickCallback callback, GiphyLayoutManager manager) {
        mCallback = callback;
        mManager = manager;
    }

    @Override public GiphyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.giphy_list_item, parent, false);
        // Every holder gets the same click callback, which is the fragment passed in at
        // construction.
        return new GiphyViewHolder(view).withSelectionCallback(mCallback);
    }

    @Override public void onBindViewHolder(GiphyViewHolder holder, int position) {
        // Cell width is the grid width minus the side spacing of every cell, split across the spans; e.g. width 722,
        // spacing 1+1, 2 spans gives 359 px.
        int contentWidth = mManager.getWidth() - (mManager.getSpacingLeft() + mManager.getSpacingRight()) * mManager.getSpanCount();
        // Integer division rounds the width down.
        int cellWidth = contentWidth / mManager.getSpanCount();
        holder.apply(mItems.get(position), cellWidth);
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public void applyData(List<GiphyItem> items) {
        // The caller's list is stored directly rather than copied, so later changes to it affect
        // the adapter without a notification.
        mItems = items;
        notifyDataSetChanged();
    }
}
