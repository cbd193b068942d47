/*
 * Binds the item_leaderboard layout: a ConstraintLayout root with eleven required children. Five
 * are AppCompatTextViews, three are plain ImageViews, and three are app view classes
 * (AvatarInitialsView, MoodImageView and VipBadgeImageView). bind resolves them one by one in
 * field order through ViewBindings.findChildViewById, throws on the first ID it cannot find, and
 * passes all eleven to the private constructor. Each inflate overload just creates the view tree
 * and defers to bind; callers then use the public final fields and getRoot.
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
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.VipBadgeImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;

public final class ItemLeaderboardBinding implements ViewBinding {
    /**
     * The root is kept private and exposed only through getRoot. Its return type is narrowed to
     * ConstraintLayout, so callers need no cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AvatarInitialsView ivAvatar;

    @NonNull
    public final MoodImageView ivAvatarIndicator;

    @NonNull
    public final ImageView ivCoin;

    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final ImageView ivVerifiedIndicator;

    @NonNull
    public final VipBadgeImageView ivVipStatusIndicator;

    @NonNull
    public final AppCompatTextView tvCoinsCount;

    @NonNull
    public final AppCompatTextView tvCoinsToday;

    @NonNull
    public final AppCompatTextView tvFullName;

    @NonNull
    public final AppCompatTextView tvLikeCount;

    @NonNull
    public final AppCompatTextView tvPosition;

    /**
     * Arguments must arrive in the declared order. Three ImageViews and five AppCompatTextViews
     * share types, so swapping two of them would compile and silently attach a view to the wrong
     * field.
     */
    private ItemLeaderboardBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final AvatarInitialsView ivAvatar,
            @NonNull final MoodImageView ivAvatarIndicator,
            @NonNull final ImageView ivCoin,
            @NonNull final ImageView ivLike,
            @NonNull final ImageView ivVerifiedIndicator,
            @NonNull final VipBadgeImageView ivVipStatusIndicator,
            @NonNull final AppCompatTextView tvCoinsCount,
            @NonNull final AppCompatTextView tvCoinsToday,
            @NonNull final AppCompatTextView tvFullName,
            @NonNull final AppCompatTextView tvLikeCount,
            @NonNull final AppCompatTextView tvPosition
    ) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivAvatarIndicator = ivAvatarIndicator;
        this.ivCoin = ivCoin;
        this.ivLike = ivLike;
        this.ivVerifiedIndicator = ivVerifiedIndicator;
        this.ivVipStatusIndicator = ivVipStatusIndicator;
        this.tvCoinsCount = tvCoinsCount;
        this.tvCoinsToday = tvCoinsToday;
        this.tvFullName = tvFullName;
        this.tvLikeCount = tvLikeCount;
        this.tvPosition = tvPosition;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLeaderboardBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent and no attachment, the root's layout_ attributes are ignored until the
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLeaderboardBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // The inflater is told not to attach, so it returns the layout root rather than the
        // parent. The parent still supplies the layout params that the root's layout_ attributes
        // need.
        final View root = inflater.inflate(R.layout.item_leaderboard, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because this call dereferences
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLeaderboardBinding bind(@NonNull final View rootView) {
        // Lookups run from ivAvatar down to tvPosition. For example, a layout missing only
        // tvPosition passes ten successful searches before the exception, and a layout missing
        // several IDs reports only the earliest one.
        int id = R.id.ivAvatar;
        final AvatarInitialsView ivAvatar = ViewBindings.findChildViewById(rootView, id);
        if (ivAvatar == null) {
            // The numeric ID is turned into its resource name for the message. getResourceName
            // itself throws Resources.NotFoundException if these resources have no name for the
            // ID.
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ivAvatarIndicator;
        // The generic return of findChildViewById is cast to MoodImageView at this assignment. A
        // view of another class under this ID throws ClassCastException, not the missing-view
        // NullPointerException.
        final MoodImageView ivAvatarIndicator = ViewBindings.findChildViewById(rootView, id);
        if (ivAvatarIndicator == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ivCoin;
        final ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
        if (ivCoin == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ivLike;
        final ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
        if (ivLike == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ivVerifiedIndicator;
        final ImageView ivVerifiedIndicator = ViewBindings.findChildViewById(rootView, id);
        if (ivVerifiedIndicator == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.ivVipStatusIndicator;
        // The same rule holds for VipBadgeImageView: a wrong view class fails at this assignment
        // rather than in the null check below.
        final VipBadgeImageView ivVipStatusIndicator = ViewBindings.findChildViewById(rootView, id);
        if (ivVipStatusIndicator == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvCoinsCount;
        final AppCompatTextView tvCoinsCount = ViewBindings.findChildViewById(rootView, id);
        if (tvCoinsCount == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvCoinsToday;
        final AppCompatTextView tvCoinsToday = ViewBindings.findChildViewById(rootView, id);
        if (tvCoinsToday == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvFullName;
        final AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
        if (tvFullName == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvLikeCount;
        final AppCompatTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
        if (tvLikeCount == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.tvPosition;
        final AppCompatTextView tvPosition = ViewBindings.findChildViewById(rootView, id);
        if (tvPosition == null) {
            final String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout or this cast throws ClassCastException. The
        // remaining arguments follow the constructor's parameter order exactly.
        return new ItemLeaderboardBinding(
                (ConstraintLayout) rootView,
                ivAvatar,
                ivAvatarIndicator,
                ivCoin,
                ivLike,
                ivVerifiedIndicator,
                ivVipStatusIndicator,
                tvCoinsCount,
                tvCoinsToday,
                tvFullName,
                tvLikeCount,
                tvPosition
        );
    }
}
