/*
 * Binds a list of GIF items to grid cells. Each cell gets a width computed from the layout
 * manager, so its holder can size itself to one column. Every holder shares the click callback
 * given at construction. applyData swaps in the new list and redraws all rows.
 */
package com.evverel.answering.giphy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.answering.giphy.data.GiphyItem;

import java.util.ArrayList;
import java.util.List;

class GiphyAdapter extends RecyclerView.Adapter<GiphyViewHolder> {

    private final GiphyViewHolder.OnGiphyClickCallback callback;
    private GiphyLayoutManager manager;

    private List<GiphyItem> items = new ArrayList<>();

    public GiphyAdapter(GiphyViewHolder.OnGiphyClickCallback callback, GiphyLayoutManager manager) {
        this.callback = callback;
        this.manager = manager;
    }

    @Override
    public GiphyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.giphy_list_item, parent, false);
        // Each new holder is wired to the shared click callback as soon as it is created.
        return new GiphyViewHolder(itemView).withSelectionCallback(callback);
    }

    @Override
    public void onBindViewHolder(GiphyViewHolder holder, int position) {
        // Two columns with one pixel trimmed from each side of every cell: on a 1080-pixel-wide
        // list, (1080 - 2 * (1 + 1)) / 2 = 538 per column.
        int columnWidth = (manager.getWidth() - (manager.getSpacingLeft() + manager.getSpacingRight()) * manager.getSpanCount()) / manager.getSpanCount();
        holder.apply(items.get(position), columnWidth);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void applyData(List<GiphyItem> items) {
        // The list is stored as given, not copied, and notifyDataSetChanged rebinds every visible
        // cell.
        this.items = items;
        notifyDataSetChanged();
    }
}
