/*
 * Binds R.layout.activity_follow_suggestions, whose root is a LinearLayout, to its RecyclerView
 * and Toolbar. inflate inflates the layout detached, attaches it by hand when asked, and hands the
 * root to bind. bind finds both views by id in order and throws a NullPointerException naming the
 * first missing one.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivityFollowSuggestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView followSuggestionsRecyclerView;

  @NonNull
  public final Toolbar followSuggestionsToolbar;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private ActivityFollowSuggestionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView followSuggestionsRecyclerView,
      @NonNull Toolbar followSuggestionsToolbar) {
    this.rootView = rootView;
    this.followSuggestionsRecyclerView = followSuggestionsRecyclerView;
    this.followSuggestionsToolbar = followSuggestionsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no LayoutParams; use the
    // three-argument form to size it against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_follow_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be the layout's LinearLayout root, since it is cast on success; the
   * two ids are searched for beneath it.
   */
  @NonNull
  public static ActivityFollowSuggestionsBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.followSuggestionsRecyclerView;
      RecyclerView followSuggestionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (followSuggestionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.followSuggestionsToolbar;
      Toolbar followSuggestionsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (followSuggestionsToolbar == null) {
        break missingId;
      }

      return new ActivityFollowSuggestionsBinding((LinearLayout) rootView,
          followSuggestionsRecyclerView, followSuggestionsToolbar);
    }
    // Reached only through a break, with id naming the recycler or the toolbar, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
