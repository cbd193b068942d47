/*
 * Wraps a layout whose root FrameLayout is the only view it exposes. No child is looked up, so
 * bind only checks for null and casts the root.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ItemFollowSuggestionsLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ItemFollowSuggestionsLoadingBinding(@NonNull final FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFollowSuggestionsLoadingBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFollowSuggestionsLoadingBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only lends layout params here. When attachToParent is true, the parent must
        // be non-null for addView.
        final View root = inflater.inflate(R.layout.item_follow_suggestions_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFollowSuggestionsLoadingBinding bind(@NonNull final View rootView) {
        // Casting null succeeds in Java, so without this check a null root would produce a binding
        // whose getRoot returns null. The check fails early with the message rootView instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any non-null root that is not a FrameLayout throws ClassCastException.
        return new ItemFollowSuggestionsLoadingBinding((FrameLayout) rootView);
    }
}
