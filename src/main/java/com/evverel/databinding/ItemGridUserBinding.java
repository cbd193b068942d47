/*
 * Binds the item_grid_user layout, a LinearLayout root with five required children: an
 * AvatarInitialsView, a title text view, two ImageViews and a SelectedUserOverlay. bind looks each
 * one up by ID in field order and fails fast with a NullPointerException naming the first absent
 * ID. Only then does it build the binding. The binding's public fields point at the same views for
 * its whole lifetime, though callers may still change those views' state.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.SelectedUserOverlay;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemGridUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is assigned once in the constructor and is never reassigned.
     */
    @NonNull
    public final AvatarInitialsView gridUserThumbnail;

    @NonNull
    public final AppCompatTextView gridUserTitle;

    @NonNull
    public final ImageView gridUserVerifiedBadge;

    @NonNull
    public final ImageView selectFriendAnonymityIndicator;

    @NonNull
    public final SelectedUserOverlay selectFriendSelectedIcon;

    /**
     * The constructor is private, so the only way to get an instance is bind, which guarantees
     * every argument was found first.
     */
    private ItemGridUserBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final AvatarInitialsView gridUserThumbnail,
            @NonNull final AppCompatTextView gridUserTitle,
            @NonNull final ImageView gridUserVerifiedBadge,
            @NonNull final ImageView selectFriendAnonymityIndicator,
            @NonNull final SelectedUserOverlay selectFriendSelectedIcon
    ) {
        this.rootView = rootView;
        this.gridUserThumbnail = gridUserThumbnail;
        this.gridUserTitle = gridUserTitle;
        this.gridUserVerifiedBadge = gridUserVerifiedBadge;
        this.selectFriendAnonymityIndicator = selectFriendAnonymityIndicator;
        this.selectFriendSelectedIcon = selectFriendSelectedIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGridUserBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflating without a parent ignores the root's layout_ attributes until the view is added
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGridUserBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Attach is false so that the inflater returns the layout root itself; with true it would
        // return the parent, and bind would cast the wrong view.
        final View root = inflater.inflate(R.layout.item_grid_user, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGridUserBinding bind(@NonNull final View rootView) {
        // Example: if gridUserThumbnail is found but gridUserTitle is missing, the second check
        // throws and the last three IDs are never searched.
        int id = R.id.gridUserThumbnail;
        final AvatarInitialsView gridUserThumbnail = ViewBindings.findChildViewById(rootView, id);
        if (gridUserThumbnail == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.gridUserTitle;
        final AppCompatTextView gridUserTitle = ViewBindings.findChildViewById(rootView, id);
        if (gridUserTitle == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.gridUserVerifiedBadge;
        final ImageView gridUserVerifiedBadge = ViewBindings.findChildViewById(rootView, id);
        if (gridUserVerifiedBadge == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.selectFriendAnonymityIndicator;
        final ImageView selectFriendAnonymityIndicator = ViewBindings.findChildViewById(rootView, id);
        if (selectFriendAnonymityIndicator == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // findChildViewById returns its result through a generic type, so the cast to
        // SelectedUserOverlay happens at this assignment. A view of another class under this ID
        // throws ClassCastException instead of the missing-view error.
        id = R.id.selectFriendSelectedIcon;
        final SelectedUserOverlay selectFriendSelectedIcon = ViewBindings.findChildViewById(rootView, id);
        if (selectFriendSelectedIcon == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The views are passed in constructor order. The two ImageViews share a type, so swapping
        // them would compile and bind each to the other's field.
        return new ItemGridUserBinding(
                (LinearLayout) rootView,
                gridUserThumbnail,
                gridUserTitle,
                gridUserVerifiedBadge,
                selectFriendAnonymityIndicator,
                selectFriendSelectedIcon
        );
    }
}
