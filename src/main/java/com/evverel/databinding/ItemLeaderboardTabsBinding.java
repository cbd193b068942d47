/*
 * Binds the item_leaderboard_tabs layout: a LinearLayout root holding a TabLayout and two TabItem
 * entries, each exposed as a non-null public field. inflate creates the tree without attaching it,
 * optionally adds it to the parent, and hands it to bind. bind resolves the three children in a
 * fixed order and throws on the first one that is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ItemLeaderboardTabsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabItem tabCountry;

    @NonNull
    public final TabItem tabFriends;

    @NonNull
    public final TabLayout tabLayoutLeaderboard;

    private ItemLeaderboardTabsBinding(@NonNull LinearLayout rootView, @NonNull TabItem tabCountry,
            @NonNull TabItem tabFriends, @NonNull TabLayout tabLayoutLeaderboard) {
        this.rootView = rootView;
        this.tabCountry = tabCountry;
        this.tabFriends = tabFriends;
        this.tabLayoutLeaderboard = tabLayoutLeaderboard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is fixed to false because inflating with attach set to true returns
        // the parent, and bind must receive the inflated root itself; attaching is done separately
        // through addView.
        View root = inflater.inflate(R.layout.item_leaderboard_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardTabsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run tabCountry, tabFriends, tabLayoutLeaderboard; if tabCountry and
        // tabLayoutLeaderboard were both absent, the exception would name only tabCountry, since
        // the first break skips the rest.
        missingId: {
            id = R.id.tabCountry;
            TabItem tabCountry = ViewBindings.findChildViewById(rootView, id);
            if (tabCountry == null) {
                break missingId;
            }

            id = R.id.tabFriends;
            TabItem tabFriends = ViewBindings.findChildViewById(rootView, id);
            if (tabFriends == null) {
                break missingId;
            }

            id = R.id.tabLayoutLeaderboard;
            TabLayout tabLayoutLeaderboard = ViewBindings.findChildViewById(rootView, id);
            if (tabLayoutLeaderboard == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root type fails here with
            // ClassCastException, after all lookups have succeeded.
            return new ItemLeaderboardTabsBinding((LinearLayout) rootView, tabCountry, tabFriends,
                    tabLayoutLeaderboard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
