/*
 * Backs a RecyclerView list of shoutout types, where the item at index 0 counts as the active
 * type. The constructor fills the list and substitutes a no-op click listener for null, so holders
 * never call a null listener. Ordering and availability changes trigger a full rebind, during
 * which onBindViewHolder shows a fixed icon with side padding when shoutouts are unavailable and
 * dims every row except the first. A click reports only whether the tapped row is at position 0.
 */
package com.evverel.asking;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evverel.R;

import java.util.ArrayList;
import java.util.List;

class ShoutoutTypeAdapter extends RecyclerView.Adapter<ShoutoutTypeAdapter.ShoutoutTypeViewHolder> {

    /**
     * Display order: getActiveType, the alpha rule in onBindViewHolder and the click handler all
     * treat index 0 as the active entry.
     */
    private List<ShoutoutType> items;
    private boolean isShoutoutAvailable;

    private OnItemClickListener onItemClickListener;

    ShoutoutTypeAdapter(OnItemClickListener listener) {
        items = new ArrayList<>();

        fillByNormalOrdering();

        onItemClickListener = listener != null ? listener : new EmptyOnItemClickListener();

        isShoutoutAvailable = true;
    }

    private void fillByNormalOrdering() {
        items.clear();

        items.add(ShoutoutType.NEARBY);
    }

    private void fillByReversOrdering() {
        items.clear();

        items.add(ShoutoutType.NEARBY);
    }

    /**
     * Picks one of the two fill methods based on the current first item, then calls
     * notifyDataSetChanged so every visible row rebinds and the alpha rule is reapplied.
     */
    public void reversOrdering() {
        if (items.get(0) == ShoutoutType.NEARBY) {
            fillByReversOrdering();
        } else {
            fillByNormalOrdering();
        }

        notifyDataSetChanged();
    }

    public void updateShoutoutAvailable(boolean isShoutoutAvailable) {
        // Skipping an unchanged value avoids a needless full rebind of every row.
        if (this.isShoutoutAvailable != isShoutoutAvailable) {
            this.isShoutoutAvailable = isShoutoutAvailable;

            notifyDataSetChanged();
        }
    }

    @Override
    public ShoutoutTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493098, parent, false);

        return new ShoutoutTypeViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ShoutoutTypeViewHolder holder, int position) {
        ShoutoutType item = items.get(position);

        holder.shoutoutTypeTitle.setText(item.getTitleId());
        if (isShoutoutAvailable) {
            holder.shoutoutTypeImage.setImageResource(item.getIconId());
            // Clears the side padding that a recycled holder may still carry from the unavailable
            // branch.
            holder.shoutoutTypeImage.setPadding(0, 0, 0, 0);
        } else {
            holder.shoutoutTypeImage.setImageResource(2131231695);
            int padding = holder.shoutoutTypeImage.getContext().getResources().getDimensionPixelOffset(2131165554);
            holder.shoutoutTypeImage.setPadding(padding, 0, padding, 0);
        }

        // Only the first (active) type is shown fully opaque
        float alpha = 1;

        if (position != 0) {
            alpha = (float) 0.7;
        }

        holder.shoutoutTypeImage.setAlpha(alpha);
        holder.shoutoutTypeTitle.setAlpha(alpha);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both fill methods leave one entry in the list, so index 0 exists here.
     */
    public ShoutoutType getActiveType() {
        return items.get(0);
    }

    static class ShoutoutTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;

        private ImageView shoutoutTypeImage;
        private TextView shoutoutTypeTitle;

        ShoutoutTypeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            this.listener = listener;

            shoutoutTypeImage = (ImageView) itemView.findViewById(R.id.shoutoutTypeImage);
            shoutoutTypeTitle = (TextView) itemView.findViewById(R.id.shoutoutTypeTitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while an update is pending, and that
            // case reports as not active.
            listener.onItemClick(getAdapterPosition() == 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isActive);
    }

    private class EmptyOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(boolean isActive) {

        }
    }
}
