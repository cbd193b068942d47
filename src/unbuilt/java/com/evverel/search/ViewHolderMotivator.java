/*
 * Binds the motivator entry: it tints the image with the theme color when the holder is built, and
 * on each bind it wires the button to open search.
 */
package com.evverel.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.adapter.clickactions.OpenSearchAction;
import com.evverel.util.theme.ThemeUtils;

class ViewHolderMotivator extends BaseViewHolder<SearchItemNoFriendsMotivator> {

    private final ImageView findFriendsImageView;
    private final Button findFriendsButton;

    ViewHolderMotivator(View itemView) {
        super(itemView);
        findFriendsImageView = (ImageView) itemView.findViewById(R.id.findFriendsMotivatorImageView);
        findFriendsButton = (Button) itemView.findViewById(R.id.emptyWallSearchFriendsButton);
        // Runs once per holder, not on every bind.
        ThemeUtils.applyThemeColorFilter(getContext(), findFriendsImageView.getDrawable());
    }

    @Override
    public void applyData(SearchItemNoFriendsMotivator item) {
        // The item carries no data; each bind attaches a new search action to the button.
        setOnSearchTriggerAction(new OpenSearchAction());
    }

    void setOnSearchTriggerAction(OpenSearchAction searchAction) {
        applyForClickAction(findFriendsButton, searchAction, getContext());
    }
}
