/*
 * Holds the root FrameLayout of the item_follow_suggestions_follow_all layout together with its
 * bFollowAll button, so callers reach the button through a field instead of searching for it. Both
 * inflate overloads end in bind, which is the only path to the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemFollowSuggestionsFollowAllBinding implements ViewBinding {
    @NonNull
    public final Button bFollowAll;

    @NonNull
    private final FrameLayout rootView;

    private ItemFollowSuggestionsFollowAllBinding(@NonNull final FrameLayout rootView,
                                                  @NonNull final Button bFollowAll) {
        this.rootView = rootView;
        this.bFollowAll = bFollowAll;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFollowSuggestionsFollowAllBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFollowSuggestionsFollowAllBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params from it without
        // attaching the view. Attaching is done below only when asked, and that needs a non-null
        // parent.
        final View root = inflater.inflate(R.layout.item_follow_suggestions_follow_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFollowSuggestionsFollowAllBinding bind(@NonNull final View rootView) {
        final int id = R.id.bFollowAll;
        // The search covers the root's descendants. An absent ID gives null, and the message then
        // carries the resource name in the form package:id/bFollowAll.
        final Button bFollowAll = ViewBindings.findChildViewById(rootView, id);
        if (bFollowAll == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes the layout root is a FrameLayout; any other root type throws
        // ClassCastException here.
        return new ItemFollowSuggestionsFollowAllBinding((FrameLayout) rootView, bFollowAll);
    }
}
