/*
 * Binds the inbox swipe-options layout, a LinearLayout with two image views for delete and for
 * more options, so callers get typed references from inflate or bind. bind throws a
 * NullPointerException naming the first of the two IDs it cannot find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemSwipeOptionsInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreMenuDelete;

  @NonNull
  public final ImageView moreMenuOptions;

  private ItemSwipeOptionsInboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moreMenuDelete, @NonNull ImageView moreMenuOptions) {
    this.rootView = rootView;
    this.moreMenuDelete = moreMenuDelete;
    this.moreMenuOptions = moreMenuOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipeOptionsInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwipeOptionsInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true makes addView throw NullPointerException. Otherwise
    // the parent only supplies layout params before the manual attach.
    View root = inflater.inflate(R.layout.item_swipe_options_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipeOptionsInboxBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run delete first, then options. Either one being absent breaks to the throw below,
    // with id naming it.
    missingId: {
      id = R.id.moreMenuDelete;
      ImageView moreMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuDelete == null) {
        break missingId;
      }

      id = R.id.moreMenuOptions;
      ImageView moreMenuOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuOptions == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemSwipeOptionsInboxBinding((LinearLayout) rootView, moreMenuDelete,
          moreMenuOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
