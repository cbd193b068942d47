/*
 * Sizes one grid cell and loads its downsampled GIF preview, then routes taps to a callback. apply
 * takes the column width from the adapter and derives the height from the image's aspect ratio.
 */
package com.evverel.features.answering.giphy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.features.answering.giphy.data.GiphyImage;
import com.evverel.features.answering.giphy.data.GiphyItem;
import com.evverel.util.ImageLoader;

class GiphyViewHolder extends RecyclerView.ViewHolder {
    private final ImageView gifPreview;
    /**
     * No-op default so a holder built without withSelectionCallback ignores taps.
     */
    private OnGiphyClickCallback callback = new EmptyCallback();

    public GiphyViewHolder(View view) {
        super(view);
        gifPreview = (ImageView) view.findViewById(R.id.giphyPreview);
    }

    public GiphyViewHolder withSelectionCallback(@NonNull OnGiphyClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public void apply(GiphyItem item, int width) {
        GiphyImage image = item.getDownSampledImage();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        // A zero image width would divide by zero, so such images get a square cell.
        if (image.getWidth() == 0) {
            float squareRatio = 1.0f;
            params.height = Math.round(width * squareRatio);
        } else {
            // Integer math truncates. For a width of 538 and a 200x150 image: 538 * 150 / 200 =
            // 403.5, giving 403.
            params.height = width * image.getHeight() / image.getWidth();
        }
        itemView.setLayoutParams(params);
        ImageLoader.loadGif(gifPreview, image.getPreferredUrl());
        setupItemClickAction(item);
    }

    private void setupItemClickAction(final GiphyItem item) {
        // Reset on every bind so a recycled holder reports the item it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // Intentionally empty
        }
    }
}
