/*
 * Binds the wall row that invites the user to search for friends or to share their own profile.
 * The constructor looks up both icons and both buttons and tints the icons with the theme color
 * once. applyData then attaches the click actions each time a wall item is bound. It ignores the
 * item itself and reads the logged-in user id from storage through Koin.
 */
package com.evverel.wall;

import com.evverel.features.wall.WallItem;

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
import com.evverel.util.theme.ThemeUtils;

public class WallMotivatorHolder extends BaseViewHolder<WallItem> {
    private final ImageView findFriendsImageView;
    private final ImageView shareProfileImageView;
    private final Button findFriendsButton;
    private final Button shareProfileButton;

    public WallMotivatorHolder(View view) {
        super(view);

        findFriendsImageView = (ImageView) view.findViewById(R.id.findFriendsMotivatorImageView);
        shareProfileImageView = (ImageView) view.findViewById(R.id.shareProfileMotivatorImageView);
        findFriendsButton = (Button) view.findViewById(R.id.emptyWallSearchFriendsButton);
        shareProfileButton = (Button) view.findViewById(R.id.emptyWallShareProfileButton);
        applyColors();
    }

    /**
     * Tints the icons' current drawables; running it from the constructor keeps rebinding from
     * tinting them again.
     */
    private void applyColors() {
        ThemeUtils.applyThemeColorFilter(getContext(), findFriendsImageView.getDrawable());
        ThemeUtils.applyThemeColorFilter(getContext(), shareProfileImageView.getDrawable());
    }

    @Override
    public void applyData(WallItem data) {
        setOnSearchTriggerAction(new OpenSearchAction());
        // The user id is read on every bind, so a changed login is picked up when the row is
        // rebound.
        String loggedInUserId = KoinJavaComponent.get(LocalStorage.class).getLoggedInUserId();
        setOnShareProfileTriggerAction(new ShareUserConfiguration(getContext(), loggedInUserId));
    }

    public void setOnSearchTriggerAction(OpenSearchAction openSearchAction) {
        applyForClickAction(findFriendsButton, openSearchAction, getContext());
    }

    public void setOnShareProfileTriggerAction(ShareConfiguration shareConfiguration) {
        // The holder's context is cast to MainActivity, so a row inflated under any other context
        // throws ClassCastException here.
        MainActivity context = (MainActivity) getContext();
        OpenUniversalShareAction clickAction = new OpenUniversalShareAction(context, shareConfiguration);
        applyForClickAction(shareProfileButton, clickAction, context);
    }
}
