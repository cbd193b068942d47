/*
 * Binds a list of GiphyItem to GiphyViewHolder cells, sizing each cell to one column of the shared
 * GiphyLayoutManager and passing taps to the given callback.
 */
package com.evverel.features.answering.giphy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.features.answering.giphy.data.GiphyItem;

import java.util.ArrayList;
import java.util.List;

class GiphyAdapter extends RecyclerView.Adapter<GiphyViewHolder> {
    private List<GiphyItem> items = new ArrayList<>();
    private final GiphyViewHolder.OnGiphyClickCallback callback;
    /**
     * Read on every bind, so the column width follows the manager's current width and span count.
     */
    private GiphyLayoutManager manager;

    public GiphyAdapter(@NonNull GiphyViewHolder.OnGiphyClickCallback callback, GiphyLayoutManager layoutManager) {
        this.callback = callback;
        this.manager = layoutManager;
    }

    @Override
    public GiphyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.giphy_list_item, parent, false);
        // Every holder gets the same callback, which in practice is the fragment's onGiphyClick.
        return new GiphyViewHolder(view).withSelectionCallback(callback);
    }

    @Override
    public void onBindViewHolder(GiphyViewHolder holder, int position) {
        // Column width is the RecyclerView width minus the left and right spacing of every cell,
        // split across the spans. For example, at 1080 px wide with 2 spans: (1080 - 2 * (1 + 1)) / 2
        // = 538. This is 0 before the first layout.
        int width = (manager.getWidth() - (manager.getSpacingLeft() + manager.getSpacingRight()) * manager.getSpanCount()) / manager.getSpanCount();
        // Only the width is decided here; GiphyViewHolder.apply derives the height from it.
        holder.apply(items.get(position), width);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void applyData(List<GiphyItem> data) {
        // Keeps a reference to the caller's list, not a copy, so the caller must not change it
        // afterwards.
        items = data;
        // Full refresh: every visible cell is rebound and resized with no item animations.
        notifyDataSetChanged();
    }
}
