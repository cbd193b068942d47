/*
 * Binds the item_leaderboard_weekly_text layout, giving callers its LinearLayout root plus an
 * emoji-capable heading view and a plain description view. The inflate overloads produce the root
 * and route it through bind, which is also the entry point when a view tree already exists. bind
 * either fills every field or throws a NullPointerException naming the missing id.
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

public final class ItemLeaderboardWeeklyTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EmojiAppCompatTextView tvWeeklyLeaderboard;

    @NonNull
    public final AppCompatTextView tvWeeklyLeaderboardDescription;

    private ItemLeaderboardWeeklyTextBinding(@NonNull LinearLayout rootView,
            @NonNull EmojiAppCompatTextView tvWeeklyLeaderboard,
            @NonNull AppCompatTextView tvWeeklyLeaderboardDescription) {
        this.rootView = rootView;
        this.tvWeeklyLeaderboard = tvWeeklyLeaderboard;
        this.tvWeeklyLeaderboardDescription = tvWeeklyLeaderboardDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardWeeklyTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardWeeklyTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the inflater resolve the root's layout params
        // against that parent without adding it.
        View root = inflater.inflate(R.layout.item_leaderboard_weekly_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardWeeklyTextBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block acts as a single failure exit: any break jumps past the return to the
        // code that reports id.
        missingId: {
            id = R.id.tvWeeklyLeaderboard;
            EmojiAppCompatTextView tvWeeklyLeaderboard = ViewBindings.findChildViewById(rootView, id);
            if (tvWeeklyLeaderboard == null) {
                break missingId;
            }

            id = R.id.tvWeeklyLeaderboardDescription;
            AppCompatTextView tvWeeklyLeaderboardDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvWeeklyLeaderboardDescription == null) {
                break missingId;
            }

            return new ItemLeaderboardWeeklyTextBinding((LinearLayout) rootView, tvWeeklyLeaderboard,
                    tvWeeklyLeaderboardDescription);
        }
        // getResourceName turns the numeric id into its full resource name so the message is
        // readable; it runs only on the failure path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
