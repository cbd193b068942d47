/*
 * Shows every theme returned by ThemeUtils as a tappable colored square in a RecyclerView grid,
 * marking the selected theme and any theme flagged as new. The adapter keeps its own list of
 * AppTheme items and flips their selected flags when told which theme id is current, and each bind
 * reads those flags back into the cell's indicators. A tap does not change the adapter itself: the
 * cell's click listener reads the AppTheme stored in the view's tag and hands it, with the tap's
 * screen center, to ThemePickerActivity, which then calls setSelected back.
 */
package com.evverel.settings.preferences.colorpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.AppTheme;
import com.evverel.util.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorGridItemHolder> {

    /**
     * Filled once in the constructor; positions in this list are the adapter positions used for
     * binding and for item ids.
     */
    private final List<AppTheme> items = new ArrayList<>();
    /**
     * Side length in pixels for each square; holders read it only when they are created, so
     * setColumnSize must be called before the adapter is attached for the first cells to get the
     * new size.
     */
    private int columnSize = DimenUtils.pixelToDp(40);
    private final Context context;

    ColorGridAdapter(final Context context) {
        this.context = context;

        items.addAll(ThemeUtils.getAllThemes());
    }

    public void setColumnSize(final int columnSize) {
        this.columnSize = columnSize;
    }

    /**
     * Sets the flag on each theme whose id equals inThemeId and clears it on all others, so if no
     * id matches nothing is marked; the whole grid is redrawn because the old and new selections
     * can sit at any positions.
     */
    public void setSelected(final int inThemeId) {
        for (final AppTheme theme : items) {
            if (theme.getId() == inThemeId) {
                theme.setSelected(true);
            } else {
                theme.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ColorGridItemHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_theme, parent, false);
        final ColorGridItemHolder holder = new ColorGridItemHolder(itemView);
        holder.setColumnSize(columnSize);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ColorGridItemHolder holder, final int position) {
        final AppTheme appTheme = items.get(position);
        holder.applyData(appTheme);
    }

    @Override
    public long getItemId(final int position) {
        final AppTheme appTheme = items.get(position);
        return appTheme.getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the three image views of one grid cell; the bound AppTheme travels in the item view's
     * tag so the click listener can find it.
     */
    final static class ColorGridItemHolder extends RecyclerView.ViewHolder {

        private final ImageView pictureView;
        private final ImageView selectedIndicator;
        private final ImageView newIndicator;

        ColorGridItemHolder(final View itemView) {
            super(itemView);

            pictureView = itemView.findViewById(R.id.color_preference_picture);
            selectedIndicator = itemView.findViewById(R.id.color_preference_selected);
            newIndicator = itemView.findViewById(R.id.color_preference_new);

            // One listener per holder; since it reads the tag at click time, a recycled view
            // reports the theme it currently shows.
            itemView.setOnClickListener(new ThemeClickListener());
        }

        void setColumnSize(final int size) {
            // Changes the existing layout params in place; this runs from onCreateViewHolder
            // before the view is attached, so the size is picked up at its first layout.
            pictureView.getLayoutParams().width = size;
            pictureView.getLayoutParams().height = size;
        }

        void applyData(final AppTheme appTheme) {
            // Must be set on every bind, as ThemeClickListener relies on it to know which theme
            // the cell shows.
            itemView.setTag(appTheme);

            final int color = ContextCompat.getColor(itemView.getContext(), appTheme.getPrimaryColorResourceId());
            ColorPreferenceUtils.setColorViewValue(pictureView, color);

            pictureView.setSelected(appTheme.isSelected());
            selectedIndicator.setVisibility(appTheme.isSelected() ? View.VISIBLE : View.GONE);
            newIndicator.setVisibility(appTheme.isNew() ? View.VISIBLE : View.GONE);
        }
    }

    private static final class ThemeClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            final AppTheme appTheme = (AppTheme) view.getTag();

            // Center of the clicked item on screen, used as the reveal origin
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            // For a cell whose top-left is at (100, 400) on screen and which is 200 wide and 160
            // tall, the origin becomes (200, 480).
            location[0] += view.getWidth() / 2;
            location[1] += view.getHeight() / 2;

            ThemePickerActivity.notifyThemeSelected(view.getContext(), appTheme, location);
        }
    }
}
