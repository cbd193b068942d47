/*
 * Binds the inbox row that offers finding friends and sharing the user's profile; the bound item's
 * contents are never read. The constructor looks up two icons and two buttons and tints the icons
 * with the theme colour. Each applyData call then attaches two click actions: a search action on
 * the find-friends button, and a universal share action on the share button, configured with the
 * logged-in user's id from LocalStorage. The share path needs the view's context to be a
 * MainActivity.
 */
package com.evverel.inbox;

import org.koin.java.KoinJavaComponent;

import com.evverel.storage.prefs.LocalStorage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.core.clickactions.OpenSearchAction;
import com.evverel.core.clickactions.OpenUniversalShareAction;
import com.evverel.core.maincontainer.MainActivity;
import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.core.view.slidingPanel.ShareUserConfiguration;
import com.evverel.model.domain.inbox.InboxItem;
import com.evverel.util.theme.ThemeUtils;

class InboxMotivatorViewHolder extends BaseViewHolder<InboxItem> {
    private final ImageView findFriendsImageView;
    private final ImageView shareProfileImageView;
    private final Button findFriendsButton;
    private final Button shareProfileButton;

    public InboxMotivatorViewHolder(final View itemView) {
        super(itemView);
        findFriendsImageView = itemView.findViewById(R.id.inbox_find_friends);
        shareProfileImageView = itemView.findViewById(R.id.inbox_share_profile);
        findFriendsButton = itemView.findViewById(R.id.button_find_friends);
        shareProfileButton = itemView.findViewById(R.id.button_share_profile);
        applyColors();
    }

    /**
     * Runs only once, from the constructor, so the tint carries over when the holder is rebound
     * and is not applied again per item.
     */
    private void applyColors() {
        ThemeUtils.applyThemeColorFilter(getContext(), findFriendsImageView.getDrawable());
        ThemeUtils.applyThemeColorFilter(getContext(), shareProfileImageView.getDrawable());
    }

    @Override
    public void applyData(final InboxItem data) {
        setOnSearchTriggerAction(new OpenSearchAction());
        // The id is read at bind time, so rebinding after the logged-in user changes picks up the
        // new id.
        String userId = KoinJavaComponent.get(LocalStorage.class).getLoggedInUserId();
        setOnShareProfileTriggerAction(new ShareUserConfiguration(getContext(), userId));
    }

    @SuppressWarnings("unchecked")
    public void setOnSearchTriggerAction(final OpenSearchAction action) {
        applyForClickAction(findFriendsButton, action, getContext());
    }

    @SuppressWarnings("unchecked")
    public void setOnShareProfileTriggerAction(final ShareConfiguration configuration) {
        // The cast throws ClassCastException if the row's view has any context other than a
        // MainActivity.
        final MainActivity mainActivity = (MainActivity) getContext();
        final OpenUniversalShareAction action = new OpenUniversalShareAction(mainActivity, configuration);
        applyForClickAction(shareProfileButton, action, mainActivity);
    }
}
