/*
 * Binds the item_person_you_may_know row: a FrameLayout root containing a swipe view, a content
 * container, an avatar view, name and user-id texts, verified and VIP badge images, and a follow
 * action image. inflate creates the tree unattached, optionally adds it to a parent, and passes it
 * to bind. bind resolves the eight children in a fixed order and constructs the binding only when
 * all are present. AvatarInitialsView and VipBadgeImageView fields carry those exact types, so
 * callers need no cast.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemPersonYouMayKnowBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a FrameLayout; the cast in bind is what guarantees that type.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final ImageView pymkItemFollowAction;

    @NonNull
    public final AppCompatTextView pymkItemFullName;

    /**
     * Declared with the project's own view type; bind's lookup casts to it without a check, so a
     * different class under this id fails with ClassCastException at that assignment.
     */
    @NonNull
    public final AvatarInitialsView pymkItemThumbnail;

    @NonNull
    public final AppCompatTextView pymkItemUserId;

    @NonNull
    public final ImageView pymkItemVerified;

    @NonNull
    public final VipBadgeImageView pymkItemVipBadge;

    @NonNull
    public final LinearLayout pymkSwipeView;

    /**
     * Private; the only caller is bind, after each argument has been found non-null.
     */
    private ItemPersonYouMayKnowBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout contentContainer, @NonNull ImageView pymkItemFollowAction,
            @NonNull AppCompatTextView pymkItemFullName,
            @NonNull AvatarInitialsView pymkItemThumbnail,
            @NonNull AppCompatTextView pymkItemUserId, @NonNull ImageView pymkItemVerified,
            @NonNull VipBadgeImageView pymkItemVipBadge, @NonNull LinearLayout pymkSwipeView) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.pymkItemFollowAction = pymkItemFollowAction;
        this.pymkItemFullName = pymkItemFullName;
        this.pymkItemThumbnail = pymkItemThumbnail;
        this.pymkItemUserId = pymkItemUserId;
        this.pymkItemVerified = pymkItemVerified;
        this.pymkItemVipBadge = pymkItemVipBadge;
        this.pymkSwipeView = pymkSwipeView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPersonYouMayKnowBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment mean the root's XML layout params are not applied, which
        // matters if the row is later placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPersonYouMayKnowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching through inflate would return the parent instead of this row's root, so attach
        // stays false and addView does the attaching; attachToParent set to true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_person_you_may_know, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPersonYouMayKnowBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is contentContainer first and pymkSwipeView last; with several children
        // absent, only the earliest in that order is named.
        missingId: {
            id = R.id.contentContainer;
            // Each lookup searches beneath rootView; a null result, including when rootView has no
            // children, breaks to the failure path.
            RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.pymkItemFollowAction;
            ImageView pymkItemFollowAction = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemFollowAction == null) {
                break missingId;
            }

            id = R.id.pymkItemFullName;
            AppCompatTextView pymkItemFullName = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemFullName == null) {
                break missingId;
            }

            id = R.id.pymkItemThumbnail;
            AvatarInitialsView pymkItemThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemThumbnail == null) {
                break missingId;
            }

            id = R.id.pymkItemUserId;
            AppCompatTextView pymkItemUserId = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemUserId == null) {
                break missingId;
            }

            id = R.id.pymkItemVerified;
            ImageView pymkItemVerified = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemVerified == null) {
                break missingId;
            }

            id = R.id.pymkItemVipBadge;
            VipBadgeImageView pymkItemVipBadge = ViewBindings.findChildViewById(rootView, id);
            if (pymkItemVipBadge == null) {
                break missingId;
            }

            id = R.id.pymkSwipeView;
            LinearLayout pymkSwipeView = ViewBindings.findChildViewById(rootView, id);
            if (pymkSwipeView == null) {
                break missingId;
            }

            // All eight views were found; the cast requires the root to be a FrameLayout, so a
            // layout with another root type fails here with ClassCastException.
            return new ItemPersonYouMayKnowBinding((FrameLayout) rootView, contentContainer,
                    pymkItemFollowAction, pymkItemFullName, pymkItemThumbnail, pymkItemUserId,
                    pymkItemVerified, pymkItemVipBadge, pymkSwipeView);
        }
        // Reached only through a break. The NullPointerException names the view resource, for
        // example "com.evverel:id/pymkItemUserId" if that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
