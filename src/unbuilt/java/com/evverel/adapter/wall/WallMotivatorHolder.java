/*
 * Row shown on an empty wall, with one button that opens search and one that opens the universal
 * share panel for the logged-in user's own profile. The bound item is ignored, and both actions
 * are rebuilt on every bind.
 */
package com.evverel.adapter.wall;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.evverel.R;
import com.evverel.activity.MainActivity;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.clickactions.Action;
import com.evverel.adapter.clickactions.OpenSearchAction;
import com.evverel.adapter.clickactions.OpenUniversalShareAction;
import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UserShareConfiguration;
import com.evverel.utils.AppPreferences;

public class WallMotivatorHolder extends BaseViewHolder<WallItemSetup> {

    private final Button mFindFriendsButton;
    private final Button mShareProfileButton;

    public WallMotivatorHolder(final View itemView) {
        super(itemView);
        mFindFriendsButton = (Button) itemView.findViewById(R.id.emptyWallSearchFriendsButton);
        mShareProfileButton = (Button) itemView.findViewById(R.id.emptyWallShareProfileButton);
    }

    @Override
    public void applyData(@NonNull final WallItemSetup item) {
        setOnSearchTriggerAction(new OpenSearchAction((Activity) getContext()));

        // The profile shared is always the logged-in user's, taken from AppPreferences rather than
        // from the bound item.
        final String currentUserId = AppPreferences.INSTANCE.getLoggedInUserId();
        final ShareConfiguration configuration = new UserShareConfiguration(getContext(), currentUserId);
        setOnShareProfileTriggerAction(configuration);
    }

    /**
     * Public so a caller can attach another action, though the next bind replaces it with a fresh
     * OpenSearchAction.
     */
    public void setOnSearchTriggerAction(OpenSearchAction onSearchTriggerAction) {
        applyForClickAction(mFindFriendsButton, onSearchTriggerAction);
    }

    public void setOnShareProfileTriggerAction(ShareConfiguration configuration) {
        // The context must be a MainActivity here, a narrower requirement than the Activity cast
        // used for search.
        Action action = new OpenUniversalShareAction((MainActivity) getContext(), configuration);
        applyForClickAction(mShareProfileButton, action);
    }
}
