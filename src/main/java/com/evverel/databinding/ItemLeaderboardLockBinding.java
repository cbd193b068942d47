/*
 * Binds the item_leaderboard_lock layout: a LinearLayout root with an AppCompatTextView,
 * tvAddFriends, and an EmojiAppCompatTextView from androidx.emoji, tvLockTitle. bind looks the two
 * up in that order and throws a NullPointerException naming the first missing ID. It then creates
 * the binding, whose fields stay fixed. The inflate overloads only create the view tree and call
 * bind.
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

public final class ItemLeaderboardLockBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvAddFriends;

    @NonNull
    public final EmojiAppCompatTextView tvLockTitle;

    private ItemLeaderboardLockBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final AppCompatTextView tvAddFriends,
            @NonNull final EmojiAppCompatTextView tvLockTitle
    ) {
        this.rootView = rootView;
        this.tvAddFriends = tvAddFriends;
        this.tvLockTitle = tvLockTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardLockBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are ignored until the view is added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardLockBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Attach is false so that inflate returns the layout root and not the parent. The parent
        // still supplies layout params and must be non-null if attachToParent is true.
        final View root = inflater.inflate(R.layout.item_leaderboard_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardLockBinding bind(@NonNull final View rootView) {
        // If tvAddFriends is missing, the method throws before tvLockTitle is searched, so only
        // the first absent ID is reported.
        int id = R.id.tvAddFriends;
        final AppCompatTextView tvAddFriends = ViewBindings.findChildViewById(rootView, id);
        if (tvAddFriends == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvLockTitle;
        // The result is cast to EmojiAppCompatTextView at this assignment. A plain text view under
        // this ID throws ClassCastException rather than the missing-view error.
        final EmojiAppCompatTextView tvLockTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvLockTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires a LinearLayout root; any other type throws ClassCastException.
        return new ItemLeaderboardLockBinding((LinearLayout) rootView, tvAddFriends, tvLockTitle);
    }
}
