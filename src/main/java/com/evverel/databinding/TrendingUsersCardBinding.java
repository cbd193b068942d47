/*
 * Binds the trending_users_card layout: a ConstraintLayout card with background and shadow views,
 * close and following image actions, a title, and the user's avatar, name, answers count and likes
 * count. inflate creates the views, optionally attaches them to a parent, and calls bind. bind
 * takes the root itself as trendingCard and finds the other nine views by id among its
 * descendants, searching in the order the fields are declared. All nine are required: bind either
 * returns a binding holding every view or throws naming the first id it could not find.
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
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class TrendingUsersCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View trendingBackground;

  @NonNull
  public final ConstraintLayout trendingCard;

  @NonNull
  public final ImageView trendingCloseAction;

  @NonNull
  public final ImageView trendingFollowingAction;

  @NonNull
  public final View trendingShadow;

  @NonNull
  public final EmojiAppCompatTextView trendingTitle;

  @NonNull
  public final AppCompatTextView trendingUserAnswersCount;

  @NonNull
  public final NetworkImageView trendingUserAvatar;

  @NonNull
  public final AppCompatTextView trendingUserLikesCount;

  @NonNull
  public final AppCompatTextView trendingUserName;

  private TrendingUsersCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View trendingBackground, @NonNull ConstraintLayout trendingCard,
      @NonNull ImageView trendingCloseAction, @NonNull ImageView trendingFollowingAction,
      @NonNull View trendingShadow, @NonNull EmojiAppCompatTextView trendingTitle,
      @NonNull AppCompatTextView trendingUserAnswersCount,
      @NonNull NetworkImageView trendingUserAvatar,
      @NonNull AppCompatTextView trendingUserLikesCount,
      @NonNull AppCompatTextView trendingUserName) {
    this.rootView = rootView;
    this.trendingBackground = trendingBackground;
    this.trendingCard = trendingCard;
    this.trendingCloseAction = trendingCloseAction;
    this.trendingFollowingAction = trendingFollowingAction;
    this.trendingShadow = trendingShadow;
    this.trendingTitle = trendingTitle;
    this.trendingUserAnswersCount = trendingUserAnswersCount;
    this.trendingUserAvatar = trendingUserAvatar;
    this.trendingUserLikesCount = trendingUserLikesCount;
    this.trendingUserName = trendingUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrendingUsersCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrendingUsersCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only shapes its layout params. addView
    // below attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.trending_users_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrendingUsersCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one ends the block and is reported by its id.
    int id;
    missingId: {
      // trendingBackground is looked up before the root cast below. A root of the wrong type that
      // also lacks this view therefore fails with the missing-id NullPointerException rather than
      // a ClassCastException.
      id = R.id.trendingBackground;
      View trendingBackground = ViewBindings.findChildViewById(rootView, id);
      if (trendingBackground == null) {
        break missingId;
      }

      // Not a lookup: the card is the root itself, so trendingCard and rootView are one object. A
      // root that is not a ConstraintLayout throws ClassCastException here once trendingBackground
      // has been found.
      ConstraintLayout trendingCard = (ConstraintLayout) rootView;

      id = R.id.trendingCloseAction;
      ImageView trendingCloseAction = ViewBindings.findChildViewById(rootView, id);
      if (trendingCloseAction == null) {
        break missingId;
      }

      id = R.id.trendingFollowingAction;
      ImageView trendingFollowingAction = ViewBindings.findChildViewById(rootView, id);
      if (trendingFollowingAction == null) {
        break missingId;
      }

      id = R.id.trendingShadow;
      View trendingShadow = ViewBindings.findChildViewById(rootView, id);
      if (trendingShadow == null) {
        break missingId;
      }

      id = R.id.trendingTitle;
      EmojiAppCompatTextView trendingTitle = ViewBindings.findChildViewById(rootView, id);
      if (trendingTitle == null) {
        break missingId;
      }

      id = R.id.trendingUserAnswersCount;
      AppCompatTextView trendingUserAnswersCount = ViewBindings.findChildViewById(rootView, id);
      if (trendingUserAnswersCount == null) {
        break missingId;
      }

      id = R.id.trendingUserAvatar;
      // findChildViewById returns the found view as the declared type, so a view at this id of
      // another class throws ClassCastException at this assignment rather than breaking out.
      NetworkImageView trendingUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (trendingUserAvatar == null) {
        break missingId;
      }

      id = R.id.trendingUserLikesCount;
      AppCompatTextView trendingUserLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (trendingUserLikesCount == null) {
        break missingId;
      }

      id = R.id.trendingUserName;
      AppCompatTextView trendingUserName = ViewBindings.findChildViewById(rootView, id);
      if (trendingUserName == null) {
        break missingId;
      }

      // Reached only after all nine lookups found a view; the root is cast once more for the
      // rootView field.
      return new TrendingUsersCardBinding((ConstraintLayout) rootView, trendingBackground,
          trendingCard, trendingCloseAction, trendingFollowingAction, trendingShadow,
          trendingTitle, trendingUserAnswersCount, trendingUserAvatar, trendingUserLikesCount,
          trendingUserName);
    }
    // For example, a card whose layout lacks trendingShadow breaks after that lookup with id at
    // R.id.trendingShadow. The message then names trendingShadow, and the title, counts, avatar
    // and name are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
