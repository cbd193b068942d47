/*
 * Binds the item_follow_suggestions_header layout: bind finds an ImageView and an
 * AppCompatTextView under a ConstraintLayout root and keeps them as final fields. Either inflate
 * overload builds the view tree and hands its root to bind. A binding therefore exists only once
 * every required child has been found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemFollowSuggestionsHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final AppCompatTextView textView;

    private ItemFollowSuggestionsHeaderBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ImageView image,
            @NonNull final AppCompatTextView textView
    ) {
        this.rootView = rootView;
        this.image = image;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFollowSuggestionsHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFollowSuggestionsHeaderBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The parent supplies layout params only. The inflater is told not to attach, so it
        // returns the layout root and not the parent, and bind receives the right view.
        final View root = inflater.inflate(R.layout.item_follow_suggestions_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFollowSuggestionsHeaderBinding bind(@NonNull final View rootView) {
        // The lookups run in field order and stop at the first missing view. If both views are
        // absent, the exception names only image.
        int id = R.id.image;
        final ImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Reusing the id variable keeps the error branch reporting the ID that was just searched
        // for.
        id = R.id.textView;
        final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a ConstraintLayout throws ClassCastException at this cast.
        return new ItemFollowSuggestionsHeaderBinding((ConstraintLayout) rootView, image, textView);
    }
}
