/*
 * Binds a motivator row that offers two buttons: search for friends, and share the logged-in
 * user's profile. applyData wires both buttons on every bind. Find Friends opens search from the
 * hosting activity. Share Profile opens a universal share action built for the logged-in user's
 * id.
 */
package com.evverel.adapter.inbox;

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
import com.evverel.models.notifications.InboxItem;
import com.evverel.utils.AppPreferences;

public class InboxMotivatorViewHolder extends BaseViewHolder<InboxItem> {

    private final Button mFindFriendsButton;
    private final Button mShareProfileButton;

    public InboxMotivatorViewHolder(@NonNull final View view) {
        super(view);
        mFindFriendsButton = (Button) view.findViewById(R.id.emptyWallSearchFriendsButton);
        mShareProfileButton = (Button) view.findViewById(R.id.emptyWallShareProfileButton);
    }

    @Override
    public void applyData(@NonNull final InboxItem item) {
        // The bound item is not used. Both buttons depend only on the host activity and the
        // logged-in user.
        setOnSearchTriggerAction(new OpenSearchAction((Activity) getContext()));

        // The profile shared is always the logged-in user's, read from AppPreferences at bind
        // time.
        final String currentUserId = AppPreferences.INSTANCE.getLoggedInUserId();
        final ShareConfiguration configuration = new UserShareConfiguration(getContext(), currentUserId);
        setOnShareProfileTriggerAction(configuration);
    }

    public void setOnSearchTriggerAction(final OpenSearchAction onSearchTriggerAction) {
        // The action is attached with the base class click wiring.
        applyForClickAction(mFindFriendsButton, onSearchTriggerAction);
    }

    public void setOnShareProfileTriggerAction(final ShareConfiguration configuration) {
        // The context is cast to MainActivity, so this holder only works when hosted by that
        // activity.
        final Action action = new OpenUniversalShareAction((MainActivity) getContext(), configuration);
        applyForClickAction(mShareProfileButton, action);
    }
}
