/*
 * Shows gifts in rows of three slots (left, middle, right), recycling row views through a tagged
 * holder. It keeps a flat list of gifts as its source and a list of rows derived from it through
 * GiftResponseSplitter. Each setItems or addItems rebuilds every row from the full gift list
 * before refreshing. getCount counts rows, while getGiftItemsCount counts gifts. Tapping a shown
 * badge sends that gift to OnGiftItemClickListener, which falls back to a no-op listener.
 */
package com.evverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.models.Gift;
import com.evverel.models.GiftsRowItem;
import com.evverel.utils.GiftResponseSplitter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileGiftsAdapter extends BaseAdapter {

    /**
     * Source list; every change to it is followed by a rebuild of mItems.
     */
    private List<Gift> mGiftItems;
    /**
     * Rows derived from mGiftItems; a null slot in a row means an empty cell.
     */
    private List<GiftsRowItem> mItems;
    private final LayoutInflater mLayoutInflater;
    private final GiftResponseSplitter mSplitter;
    private OnGiftItemClickListener mGiftClickListener;

    public ProfileGiftsAdapter(Context context) {
        mGiftItems = new ArrayList<Gift>();
        mItems = new ArrayList<GiftsRowItem>();
        mGiftClickListener = new EmptyGiftClickListener();
        mLayoutInflater = LayoutInflater.from(context);
        mSplitter = new GiftResponseSplitter();
    }

    public void setItems(List<Gift> gifts) {
        applyItems(gifts, true);
    }

    public void addItems(List<Gift> gifts) {
        applyItems(gifts, false);
    }

    /**
     * true replaces the gift list with the caller's list by reference; false appends to the
     * current one. The rows are then recomputed from the whole gift list, not only the new gifts.
     */
    private void applyItems(List<Gift> gifts, boolean clearAdapter) {
        if (clearAdapter) {
            mGiftItems = gifts;
        } else {
            mGiftItems.addAll(gifts);
        }
        mItems = mSplitter.splitResponse(mGiftItems);
        notifyDataSetChanged();
    }

    public void applyListener(OnGiftItemClickListener listener) {
        // Never null: a no-op listener replaces null, so click handlers call it without checks.
        mGiftClickListener = listener == null ? new EmptyGiftClickListener() : listener;
    }

    public void clear() {
        // The rows and the gift list are both cleared, so the next addItems rebuilds the rows
        // from the new gifts only.
        mGiftItems = new ArrayList<Gift>();
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Counts gifts, not rows, unlike getCount.
     */
    public int getGiftItemsCount() {
        return mGiftItems.size();
    }

    @Override
    public GiftsRowItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftsRowItem current = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.gift_list_item_layout, null);
            holder = new Holder();
            loadHolder(holder, convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        setupHolder(holder, current);
        return convertView;
    }

    private void loadHolder(Holder holder, View convertView) {
        holder.mLeft = (ImageView) convertView.findViewById(R.id.imageViewGiftLeft);
        holder.mMiddle = (ImageView) convertView.findViewById(R.id.imageViewGiftCenter);
        holder.mRight = (ImageView) convertView.findViewById(R.id.imageViewGiftRight);
        convertView.setTag(holder);
    }

    private void setupHolder(Holder holder, GiftsRowItem current) {
        setupGifItemPreview(holder.mLeft, current.getLeft());
        setupGifItemPreview(holder.mMiddle, current.getMiddle());
        setupGifItemPreview(holder.mRight, current.getRight());
    }

    private void setupGifItemPreview(ImageView imageView, final Gift current) {
        // A gift is shown and made VISIBLE again, since a recycled row may have hidden this slot.
        // A null slot becomes INVISIBLE rather than GONE, so it keeps its space and the other
        // badges stay in their columns.
        if (current != null) {
            ImageLoader.getInstance().displayImage(current.getBadgeUrl(), imageView);
            imageView.setVisibility(View.VISIBLE);
            applyClickListener(imageView, current);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each bind sets a new listener that captures this slot's gift, replacing the one from the
     * recycled row.
     */
    private void applyClickListener(View view, final Gift item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGiftClickListener.onGiftClick(item);
            }
        });
    }

    private static class Holder {
        private ImageView mLeft;
        private ImageView mMiddle;
        private ImageView mRight;
    }

    public static interface OnGiftItemClickListener {
        public void onGiftClick(Gift gift);
    }

    /**
     * No-op default used when no listener is set or null is passed.
     */
    private static class EmptyGiftClickListener implements OnGiftItemClickListener {
        @Override
        public void onGiftClick(Gift gift) {
            // do nothing
        }
    }
}
