/*
 * Wraps the item_leaderboard_more_friends layout, exposing its LinearLayout root and two text
 * views as typed fields. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each child by id and either returns a new binding or throws, so every instance holds
 * non-null views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemLeaderboardMoreFriendsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvAddFriends;

    @NonNull
    public final EmojiAppCompatTextView tvFingerDown;

    private ItemLeaderboardMoreFriendsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView tvAddFriends, @NonNull EmojiAppCompatTextView tvFingerDown) {
        this.rootView = rootView;
        this.tvAddFriends = tvAddFriends;
        this.tvFingerDown = tvFingerDown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardMoreFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, layout params declared on the layout's root are not applied, so use
        // the three-argument form when the view will sit inside a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardMoreFriendsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so parent only supplies layout params; attaching is done below
        // and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_leaderboard_more_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardMoreFriendsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that, after a break, it still names the view that
            // was not found.
            id = R.id.tvAddFriends;
            AppCompatTextView tvAddFriends = ViewBindings.findChildViewById(rootView, id);
            if (tvAddFriends == null) {
                break missingId;
            }

            id = R.id.tvFingerDown;
            EmojiAppCompatTextView tvFingerDown = ViewBindings.findChildViewById(rootView, id);
            if (tvFingerDown == null) {
                break missingId;
            }

            return new ItemLeaderboardMoreFriendsBinding((LinearLayout) rootView, tvAddFriends,
                    tvFingerDown);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
