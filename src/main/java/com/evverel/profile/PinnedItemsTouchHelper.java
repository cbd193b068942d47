/*
 * Lets the user reorder pinned answers by long-pressing and dragging sideways, forwarding each
 * move to the adapter; swiping is switched off.
 */
package com.evverel.profile;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

class PinnedItemsTouchHelper extends ItemTouchHelper.Callback {

    private final PinnedAnswersAdapter adapter;

    PinnedItemsTouchHelper(final PinnedAnswersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(
            final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder
    ) {
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Only left and right dragging is allowed and the swipe flags are zero, matching the
        // horizontal list.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(
            final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
            final RecyclerView.ViewHolder target
    ) {
        adapter.onItemMove(
                viewHolder.itemView.getContext(), viewHolder.getAdapterPosition(),
                target.getAdapterPosition()
        );
        // Returning true tells ItemTouchHelper the move was applied, so dragging continues from
        // the new position.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {

    }
}
