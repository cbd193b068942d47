/*
 * Shows one GIF cell. apply sets the cell's width to the column width and derives its height from
 * the down-sampled image's aspect ratio. It then loads that image's preferred URL into the preview
 * and rebinds the click so it reports this item. The click callback is a no-op until
 * withSelectionCallback replaces it.
 */
package com.evverel.answering.giphy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.answering.giphy.data.GiphyImage;
import com.evverel.answering.giphy.data.GiphyItem;
import com.evverel.util.ImageLoader;

class GiphyViewHolder extends RecyclerView.ViewHolder {

    private final ImageView gifPreview;

    private OnGiphyClickCallback callback = new EmptyCallback();

    public GiphyViewHolder(View itemView) {
        super(itemView);
        gifPreview = itemView.findViewById(R.id.giphyPreview);
    }

    public GiphyViewHolder withSelectionCallback(OnGiphyClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public void apply(final GiphyItem item, int width) {
        GiphyImage previewImage = item.getDownSampledImage();

        final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = width;
        // An image width of 0 would divide by zero, so the cell falls back to a square.
        if (previewImage.getWidth() == 0) {
            lp.height = Math.round(width * 1.0f);
        } else {
            // Integer math, multiplying first. For a 538-pixel column and a 200x150 image, 538 *
            // 150 / 200 gives a height of 403.
            lp.height = (width * previewImage.getHeight()) / previewImage.getWidth();
        }
        itemView.setLayoutParams(lp);

        ImageLoader.loadGif(gifPreview, previewImage.getPreferredUrl());

        setupItemClickAction(item);
    }

    private void setupItemClickAction(final GiphyItem item) {
        // The listener is replaced on every bind, so a recycled holder reports the item it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onGiphyClick(item);
            }
        });
    }

    public interface OnGiphyClickCallback {
        void onGiphyClick(GiphyItem item);
    }

    private class EmptyCallback implements OnGiphyClickCallback {
        @Override
        public void onGiphyClick(GiphyItem item) {
        }
    }
}
