/*
 * Binds the item_interest_hashtag layout: a LinearLayout root holding two AppCompatTextViews,
 * interestHashtag and interestHashtagCount. The inflate overloads create the tree and defer to
 * bind, which finds both children by ID, throws on the first one absent, and then calls the
 * private constructor. Callers work with the two text views through final public fields.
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

public final class ItemInterestHashtagBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView interestHashtag;

    @NonNull
    public final AppCompatTextView interestHashtagCount;

    private ItemInterestHashtagBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final AppCompatTextView interestHashtag,
            @NonNull final AppCompatTextView interestHashtagCount
    ) {
        this.rootView = rootView;
        this.interestHashtag = interestHashtag;
        this.interestHashtagCount = interestHashtagCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInterestHashtagBinding inflate(@NonNull final LayoutInflater inflater) {
        // This overload gives no parent and no attachment, so the root's layout_ attributes are
        // ignored until it is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInterestHashtagBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The parent only provides layout params. Attaching is left to the next step so that
        // inflate returns the layout root and not the parent.
        final View root = inflater.inflate(R.layout.item_interest_hashtag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInterestHashtagBinding bind(@NonNull final View rootView) {
        // The lookup order follows the fields. If interestHashtag is missing, interestHashtagCount
        // is never searched, and only the first ID is named.
        int id = R.id.interestHashtag;
        final AppCompatTextView interestHashtag = ViewBindings.findChildViewById(rootView, id);
        if (interestHashtag == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Both children are AppCompatTextViews, so only their distinct IDs keep them apart. A
        // layout with the two IDs swapped would still bind without error.
        id = R.id.interestHashtagCount;
        final AppCompatTextView interestHashtagCount = ViewBindings.findChildViewById(rootView, id);
        if (interestHashtagCount == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires a LinearLayout root; any other type throws ClassCastException.
        return new ItemInterestHashtagBinding(
                (LinearLayout) rootView,
                interestHashtag,
                interestHashtagCount
        );
    }
}
