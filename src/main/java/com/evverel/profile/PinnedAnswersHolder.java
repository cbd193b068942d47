/*
 * Binds a row of pinned answers shown as a horizontal, snapping list inside the profile. The
 * constructor sets up the inner list once. It wires a layout manager, an adapter and, when
 * dragging is enabled, a touch helper that reorders items through that same adapter. After that,
 * applyData only replaces the adapter's items. The divider and the layout manager are inner
 * classes so they can reach the holder's adapter and context.
 */
package com.evverel.profile;

import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.evverel.util.DimenUtils;

class PinnedAnswersHolder extends BaseViewHolder<PinnedAnswers> {

    private final PinnedAnswersAdapter adapter;

    PinnedAnswersHolder(View itemView, boolean dragEnabled) {
        super(itemView);
        VideoRecyclerView list = itemView.findViewById(R.id.list);
        // Nested scrolling is turned off, so this list does not dispatch nested scroll events to
        // its parent.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new ExtraSpaceLayoutManager());
        list.setHasFixedSize(true);
        list.setVelocityXMultiplier(0.01F);
        list.setSnapEnabled(true);

        adapter = new PinnedAnswersAdapter();
        list.setAdapter(adapter);

        if (dragEnabled) {
            ItemTouchHelper itemTouchHelper =
                    new ItemTouchHelper(new PinnedItemsTouchHelper(adapter));
            itemTouchHelper.attachToRecyclerView(list);
        }

        list.addItemDecoration(new Divider());
    }

    @Override
    public void applyData(PinnedAnswers data) {
        adapter.setItems(data.getPinnedAnswers());
    }

    private final class Divider extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(
                final Rect outRect, final View view, final RecyclerView parent,
                final RecyclerView.State state
        ) {
            // The last item gets no right gap, so spacing appears only between items; with three
            // items, positions 0 and 1 get the gap and position 2 gets none.
            if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                outRect.right = 0;
            } else {
                outRect.right = DimenUtils.pixelToDp(10);
            }
        }

    }

    private final class ExtraSpaceLayoutManager extends LinearLayoutManager {

        ExtraSpaceLayoutManager() {
            super(PinnedAnswersHolder.this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        protected int getExtraLayoutSpace(final RecyclerView.State state) {
            // While a scroll to a target position is under way, the default extra space is kept;
            // otherwise extra room is laid out beyond the visible area so neighbouring items are
            // ready before they scroll in.
            if (state.hasTargetScrollPosition()) {
                return super.getExtraLayoutSpace(state);
            }
            return DimenUtils.pixelToDp(100);
        }

    }
}
