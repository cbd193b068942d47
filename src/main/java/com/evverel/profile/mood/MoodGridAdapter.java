/*
 * Feeds a staggered RecyclerView grid with two kinds of cells, mood pictures and full-width
 * separators, built from a list of MoodGridItem. getItemViewType picks the layout by isSeparator,
 * onCreateViewHolder inflates it, and onBindViewHolder stretches separators across the row before
 * MoodHolder.applyData fills the cell and stores the item as the view's tag. Each holder's click
 * listener reads that tag back, so a tap acts on the item last bound to that view, and only mood
 * cells pass their Mood to MoodChangeActivity.onMoodPicked.
 */
package com.evverel.profile.mood;

import com.evverel.features.profile.mood.MoodChangeActivity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.util.DimenUtils;

import java.util.List;

class MoodGridAdapter extends RecyclerView.Adapter<MoodGridAdapter.MoodHolder> {
    private static final int TYPE_MOOD = 0;
    private static final int TYPE_SEPARATOR = 1;

    /**
     * Kept as the passed reference, and positions index straight into it, so every method sees
     * whatever the list holds at call time.
     */
    private final List<MoodGridItem> items;
    private final Context context;

    MoodGridAdapter(final Context context, final List<MoodGridItem> moods) {
        this.context = context;
        this.items = moods;
    }

    @Override
    public MoodHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View convertView;
        if (viewType == TYPE_SEPARATOR) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_mood_separator, parent, false);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_mood, parent, false);
        }
        return new MoodHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final MoodHolder holder, final int position) {
        MoodGridItem item = items.get(position);
        if (item.isSeparator()) {
            // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager and throws
            // ClassCastException otherwise; full span makes the separator fill a whole row instead
            // of one column.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.height = DimenUtils.pixelToDp(12);
            params.setFullSpan(true);
        }
        holder.applyData(item);
    }

    @Override
    public int getItemViewType(final int position) {
        MoodGridItem item = items.get(position);
        // The value returned here is the viewType onCreateViewHolder receives, which keeps
        // separator items on the separator layout and mood items on the mood layout.
        return item.isSeparator() ? TYPE_SEPARATOR : TYPE_MOOD;
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static final class MoodClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // The tag is set in applyData on every bind; the null check covers a click before any
            // bind, and separator cells are ignored.
            final MoodGridItem moodGridItem = (MoodGridItem) view.getTag();
            if (moodGridItem != null && !moodGridItem.isSeparator()) {
                MoodChangeActivity.onMoodPicked(view.getContext(), moodGridItem.getMood());
            }
        }
    }

    static class MoodHolder extends RecyclerView.ViewHolder {
        private ImageView moodImageView;
        private ImageView isNew;
        private TextView separatorTitle;

        MoodHolder(final View view) {
            super(view);
            moodImageView = (ImageView) view.findViewById(R.id.mood_preview);
            isNew = (ImageView) view.findViewById(R.id.mood_new);
            separatorTitle = (TextView)view.findViewById(R.id.mood_separator_title);
            // The listener keeps no state and finds its item through the view tag, so it is
            // attached once and stays valid when the holder is recycled.
            itemView.setOnClickListener(new MoodClickListener());
        }

        public void applyData(final MoodGridItem moodGridItem) {
            itemView.setTag(moodGridItem);
            if (moodGridItem.isSeparator()) {
                // Title codes: -1 hides the whole cell but keeps its space, 0 shows the cell
                // without a title, and any other value is used as a string resource id. Each
                // branch sets itemView visibility again because a recycled view may still be
                // invisible from an earlier item.
                if (moodGridItem.getSeparatorTitle() == -1) {
                    itemView.setVisibility(View.INVISIBLE);
                } else if (moodGridItem.getSeparatorTitle() == 0) {
                    separatorTitle.setVisibility(View.GONE);
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    separatorTitle.setVisibility(View.VISIBLE);
                    separatorTitle.setText(moodGridItem.getSeparatorTitle());
                    itemView.setVisibility(View.VISIBLE);
                }
            } else {
                // A picture id of -1 falls back to a fixed placeholder drawable.
                moodImageView.setImageResource(moodGridItem.getMood().getMoodPicture() == -1 ? R.drawable.test_drawable : moodGridItem.getMood().getMoodPicture());
                isNew.setVisibility(moodGridItem.getMood().isNew() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
