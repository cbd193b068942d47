/*
 * Binds a profile list item that carries follow suggestions into a fixed row of three suggestion
 * cards plus a close icon. The constructor wraps each of the three child views in a suggestion
 * holder with a transparent background. applyData fills one card per available suggestion and
 * hides the rest, and a tap on the close icon is forwarded to the listener passed at construction.
 */
package com.evverel.features.profile;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.features.friends.PeopleYouMayKnowViewHolder;
import com.evverel.features.search.FollowSuggestion;

import java.util.List;

class ProfilePYMKViewHolder extends BaseViewHolder<ProfileItem> implements View.OnClickListener {

    private final PymkCloseListener closeListener;
    /**
     * The length matches the three card views looked up in the constructor and the loop bound in
     * applyData.
     */
    private final PeopleYouMayKnowViewHolder[] suggestedUsers = new PeopleYouMayKnowViewHolder[3];

    ProfilePYMKViewHolder(View view, PymkCloseListener pymkCloseListener) {
        super(view);
        this.closeListener = pymkCloseListener;
        suggestedUsers[0] = new PYMKItemHolder(view.findViewById(R.id.suggestedUser1));
        suggestedUsers[1] = new PYMKItemHolder(view.findViewById(R.id.suggestedUser2));
        suggestedUsers[2] = new PYMKItemHolder(view.findViewById(R.id.suggestedUser3));
        ImageView closePymk = view.findViewById(R.id.closePymk);
        closePymk.setOnClickListener(this);
    }

    @Override
    public void applyData(@NonNull ProfileItem data) {
        // The cast assumes every item routed to this holder is a PYMKItem, and 3 is passed to
        // match the card slots.
        List<FollowSuggestion> suggestions = ((PYMKItem) data).getSuggestionsForView(3);
        int size = suggestions.size();
        for (int i = 0; i < 3; i++) {
            // With two suggestions, cards 0 and 1 are shown and bound and card 2 is set GONE;
            // visibility is set on every bind so a reused holder never keeps a stale card.
            if (size > i) {
                suggestedUsers[i].itemView.setVisibility(View.VISIBLE);
                suggestedUsers[i].applyData(suggestions.get(i));
            } else {
                suggestedUsers[i].itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        closeListener.onClose();
    }

    private static final class PYMKItemHolder extends PeopleYouMayKnowViewHolder {

        PYMKItemHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    interface PymkCloseListener {
        void onClose();
    }

}
