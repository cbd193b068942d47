/*
 * Shows one GIF preview in a cell. The cell is given the width passed in and a height that keeps
 * the image's aspect ratio, and a click passes the item to the registered callback. apply runs on
 * every bind, so it resets the size, the Fresco controller and the click listener each time the
 * holder is reused.
 */
package com.evverel.fragment.giphy;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.fragment.giphy.data.response.GiphyImage;
import com.evverel.fragment.giphy.data.response.GiphyItem;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

class GiphyViewHolder extends RecyclerView.ViewHolder {

    public interface OnGiphyClickCallback {
        void onGiphyClick(GiphyItem giphy);
    }

    private final SimpleDraweeView mGifPreview;
    /**
     * A no-op default, so a holder built without withSelectionCallback ignores clicks.
     */
    private OnGiphyClickCallback mCallback = new EmptyCallback();

    public GiphyViewHolder(View view) {
        super(view);
        mGifPreview = (SimpleDraweeView) view.findViewById(R.id.giphyPreview);
    }

    public GiphyViewHolder withSelectionCallback(@NonNull OnGiphyClickCallback callback) {
        mCallback = callback;
        return this;
    }

    public void apply(GiphyItem item, int cellWidth) {
        GiphyImage image = item.getDownSampledImage();

        ViewGroup.LayoutParams imageLayoutParams = itemView.getLayoutParams();
        imageLayoutParams.width = cellWidth;
        // A zero image width would make the ratio divide by zero, so the cell falls back to a
        // square.
        if (image.getWidth() == 0) {
            imageLayoutParams.height = Math.round(cellWidth * 1.0f);
        } else {
            // Multiplying before dividing keeps precision in integer maths. Example: a 200×150
            // image at width 359 gives 150 × 359 / 200 = 269.
            imageLayoutParams.height = image.getHeight() * cellWidth / image.getWidth();
        }
        itemView.setLayoutParams(imageLayoutParams);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(image.getPreferredUrl()))
                .setOldController(mGifPreview.getController())
                .setAutoPlayAnimations(true)
                .build();
        mGifPreview.setController(controller);

        setupItemClickAction(item);
    }

    private void setupItemClickAction(final GiphyItem item) {
        // The listener is replaced on each bind, so a click reports the item bound right now, not
        // an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onGiphyClick(item);
            }
        });
    }

    private class EmptyCallback implements OnGiphyClickCallback {
        @Override
        public void onGiphyClick(GiphyItem giphy) {

        }
    }
}
