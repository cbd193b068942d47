/*
 * Binds the item_leaderboard_coin_sales layout: a LinearLayout root with a single required
 * AppCompatTextView, tvWeeklyLeaderboardDescription. Both inflate overloads build the tree and
 * hand the root to bind, which finds that child by ID, throws if it is absent, and otherwise
 * creates the binding through the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemLeaderboardCoinSalesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView tvWeeklyLeaderboardDescription;

    private ItemLeaderboardCoinSalesBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final AppCompatTextView tvWeeklyLeaderboardDescription
    ) {
        this.rootView = rootView;
        this.tvWeeklyLeaderboardDescription = tvWeeklyLeaderboardDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardCoinSalesBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardCoinSalesBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The parent is used only for layout params. Because attach is false here, the inflater
        // returns the layout root, which is what bind expects.
        final View root = inflater.inflate(R.layout.item_leaderboard_coin_sales, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true would throw at this call, so callers that
            // attach must supply a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardCoinSalesBinding bind(@NonNull final View rootView) {
        // The ID is held in a local so the same value drives both the search and the resource name
        // in any error message.
        final int id = R.id.tvWeeklyLeaderboardDescription;
        final AppCompatTextView tvWeeklyLeaderboardDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvWeeklyLeaderboardDescription == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a LinearLayout throws ClassCastException at this cast.
        return new ItemLeaderboardCoinSalesBinding((LinearLayout) rootView, tvWeeklyLeaderboardDescription);
    }
}
