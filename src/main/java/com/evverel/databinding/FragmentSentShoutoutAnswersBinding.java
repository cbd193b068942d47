/*
 * Holds typed references to the ten views that the fragment_sent_shoutout_answers layout must
 * contain under a LinearLayout root. Among them are an app bar with a collapsing toolbar, an
 * author avatar and name, an empty view, a VideoRecyclerView and a swipe-refresh container.
 * inflate produces the tree, and bind walks the ids one by one, building the binding only once
 * every view has been found. A missing id ends in a NullPointerException naming it; a wrong root
 * class ends in a ClassCastException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.OutboxEmptyView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.videorecyclerview.VideoRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentSentShoutoutAnswersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain TextView, so any TextView subclass under answerButton satisfies bind.
   */
  @NonNull
  public final TextView answerButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AvatarInitialsView authorAvatar;

  @NonNull
  public final LinearLayout authorContainer;

  @NonNull
  public final AppCompatTextView authorName;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * The view under this id only has to be assignable to OutboxEmptyView; a view of any other class
   * makes the lookup in bind throw ClassCastException. The same holds for VideoRecyclerView below.
   */
  @NonNull
  public final OutboxEmptyView emptyView;

  @NonNull
  public final VideoRecyclerView sentShoutoutAnswersRecycler;

  @NonNull
  public final EmojiAppCompatTextView shoutoutTextView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Arguments are positional and several share a type. rootView and authorContainer are both
   * LinearLayout, and authorName could also fill the TextView answerButton slot, so swapping them
   * compiles but binds the wrong views.
   */
  private FragmentSentShoutoutAnswersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerButton, @NonNull AppBarLayout appBar,
      @NonNull AvatarInitialsView authorAvatar, @NonNull LinearLayout authorContainer,
      @NonNull AppCompatTextView authorName,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull OutboxEmptyView emptyView,
      @NonNull VideoRecyclerView sentShoutoutAnswersRecycler,
      @NonNull EmojiAppCompatTextView shoutoutTextView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.answerButton = answerButton;
    this.appBar = appBar;
    this.authorAvatar = authorAvatar;
    this.authorContainer = authorContainer;
    this.authorName = authorName;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.emptyView = emptyView;
    this.sentShoutoutAnswersRecycler = sentShoutoutAnswersRecycler;
    this.shoutoutTextView = shoutoutTextView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSentShoutoutAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSentShoutoutAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. addView below attaches the root when asked, and in that case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_sent_shoutout_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSentShoutoutAnswersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their resource names. When several are absent,
      // the one reported is the earliest in that order; for example, appBar is reported before
      // emptyView.
      id = R.id.answerButton;
      TextView answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.authorAvatar;
      AvatarInitialsView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.authorContainer;
      LinearLayout authorContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorContainer == null) {
        break missingId;
      }

      id = R.id.authorName;
      AppCompatTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      OutboxEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.sentShoutoutAnswersRecycler;
      VideoRecyclerView sentShoutoutAnswersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sentShoutoutAnswersRecycler == null) {
        break missingId;
      }

      // This id is in snake case while the field is in camel case, so an error for this view names
      // shoutout_text_view, not shoutoutTextView.
      id = R.id.shoutout_text_view;
      EmojiAppCompatTextView shoutoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (shoutoutTextView == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Every local here has passed its null check. The LinearLayout cast of the root is the only
      // remaining way to fail.
      return new FragmentSentShoutoutAnswersBinding((LinearLayout) rootView, answerButton, appBar,
          authorAvatar, authorContainer, authorName, collapsingToolbarLayout, emptyView,
          sentShoutoutAnswersRecycler, shoutoutTextView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
