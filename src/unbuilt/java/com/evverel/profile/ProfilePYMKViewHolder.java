/*
 * Binds a PYMKItem to a row of three fixed suggestion slots with a close button. applyData asks
 * the item for at most three suggestions, fills that many slots from the left and hides the rest.
 * A click on the close icon is passed to the PymkCloseListener.
 */
package com.evverel.profile;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.friends.PeopleYouMayKnowViewHolder;
import com.evverel.search.FollowSuggestion;

import java.util.List;

class ProfilePYMKViewHolder extends BaseViewHolder<ProfileItem> implements View.OnClickListener {

    private final PymkCloseListener closeListener;
    /**
     * Fixed at three, matching the three slot views found in the constructor and the count
     * requested in applyData.
     */
    private final PeopleYouMayKnowViewHolder[] suggestedUsers = new PeopleYouMayKnowViewHolder[3];

    ProfilePYMKViewHolder(final View itemView, final PymkCloseListener closeListener) {
        super(itemView);
        this.closeListener = closeListener;
        int index = 0;
        suggestedUsers[index++] = new PYMKItemHolder(itemView.findViewById(R.id.suggestedUser1));
        suggestedUsers[index++] = new PYMKItemHolder(itemView.findViewById(R.id.suggestedUser2));
        suggestedUsers[index] = new PYMKItemHolder(itemView.findViewById(R.id.suggestedUser3));
        final ImageView pymkClose = itemView.findViewById(R.id.closePymk);
        pymkClose.setOnClickListener(this);
    }

    @Override
    public void applyData(final ProfileItem profileItem) {
        // The item must be a PYMKItem; any other ProfileItem throws ClassCastException here.
        final PYMKItem pymkItem = ((PYMKItem) profileItem);
        final List<FollowSuggestion> suggestions = pymkItem.getSuggestionsForView(3);
        final int numberOfItemsToShow = suggestions.size();

        // With two suggestions, slots 0 and 1 are made visible and filled and slot 2 is hidden.
        // Visibility is set on every bind because a recycled holder may still have slots hidden
        // from earlier data.
        for (int i = 0; i < 3; i++) {
            if (numberOfItemsToShow > i) {
                suggestedUsers[i].itemView.setVisibility(View.VISIBLE);
                suggestedUsers[i].applyData(suggestions.get(i));
            } else {
                suggestedUsers[i].itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the close icon has this listener, so every click here means close.
        closeListener.onClose();
    }

    private static final class PYMKItemHolder extends PeopleYouMayKnowViewHolder {

        PYMKItemHolder(final View itemView) {
            super(itemView);
            // Cleared so each slot shows the row's background instead of its own.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    interface PymkCloseListener {

        void onClose();
    }
}
