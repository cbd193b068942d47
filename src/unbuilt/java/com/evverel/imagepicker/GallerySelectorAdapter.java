/*
 * Shows gallery items in a RecyclerView and reports taps. setItems swaps in the whole list and
 * refreshes every row. Each ImageViewHolder draws one of two kinds of entry: a fixed entry with no
 * file path appears as a centred resource icon, and a file entry is loaded through Glide and
 * cropped, with a formatted duration for videos. Taps go to the single OnItemClickListener passed
 * to the constructor.
 */
package com.evverel.imagepicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.util.DateTimeUtils;
import com.evverel.util.theme.ThemeUtils;
import com.bumptech.glide.Glide;
import com.twitter.sdk.android.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GallerySelectorAdapter extends RecyclerView.Adapter<GallerySelectorAdapter.ImageViewHolder> {
    /**
     * The caller's list is stored by reference, so later changes to that list show up without
     * another setItems call.
     */
    private List<GalleryPickerItem> items = new ArrayList<>();
    private final OnItemClickListener clickListener;

    GallerySelectorAdapter(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(2130968715, parent, false);
        return new ImageViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        final GalleryPickerItem item = items.get(position);
        holder.applyData(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(final List<GalleryPickerItem> items) {
        this.items = items;
        // notifyDataSetChanged rebinds every visible row, because the new list can differ in any
        // position.
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        void onItemClick(final GalleryPickerItem item);
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView durationText;
        private final OnItemClickListener listener;

        ImageViewHolder(final View itemView, final OnItemClickListener listener) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.durationText = (TextView) itemView.findViewById(2131886475);
            this.listener = listener;
            // The theme background is set once per holder when it is created, not on each bind.
            imageView.setBackgroundResource(ThemeUtils.getColorForCurrentTheme());
        }

        public void applyData(final GalleryPickerItem item) {
            // A null file path marks the fixed entries. Each branch resets the scale type and the
            // duration visibility, because a recycled holder may last have shown the other kind of
            // item.
            if (item.getFilePath() == null) {
                imageView.setTag(null);
                imageView.setImageResource(item.getResource());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                durationText.setVisibility(View.GONE);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadImage(item);
                // Only GalleryPickerItemVideo items show a duration, formatted by
                // DateTimeUtils.formatDuration; the text is hidden again for every other item.
                if (isVideoItem(item)) {
                    durationText.setVisibility(View.VISIBLE);
                    final String duration = DateTimeUtils.formatDuration(((GalleryPickerItemVideo) item).getDuration());
                    durationText.setText(duration);
                } else {
                    durationText.setVisibility(View.GONE);
                }
            }
            // A new click listener is set on every bind and captures this item, so a recycled view
            // reports the item it currently shows.
            applyItemClickListener(item);
        }

        private boolean isVideoItem(final GalleryPickerItem item) {
            return item instanceof GalleryPickerItemVideo;
        }

        private void loadImage(final GalleryPickerItem item) {
            // Glide loads the thumbnail straight from the file path into imageView.
            final File imageFile = new File(item.getFilePath());
            Glide.with(imageView.getContext())
                    .load(imageFile)
                    .into(imageView);
        }

        private void applyItemClickListener(final GalleryPickerItem item) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                   listener.onItemClick(item);
                }
            });
        }
    }
}
