/*
 * Gives typed access to the empty_view_recycler layout, whose root is itself a RecyclerView. There
 * are no child lookups, so bind never fails on a missing ID. The same view is exposed twice,
 * through getRoot and as emptyViewRecyclerView.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class EmptyViewRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView emptyViewRecyclerView;

  private EmptyViewRecyclerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView emptyViewRecyclerView) {
    this.rootView = rootView;
    this.emptyViewRecyclerView = emptyViewRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. If attachToParent is true, parent must be non-null or the
    // addView call below throws.
    View root = inflater.inflate(R.layout.empty_view_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewRecyclerBinding bind(@NonNull View rootView) {
    // Nothing else here dereferences rootView, and casting null succeeds. Without this check, a
    // null argument would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root. The cast throws ClassCastException if the layout's root
    // is not a RecyclerView.
    RecyclerView emptyViewRecyclerView = (RecyclerView) rootView;

    return new EmptyViewRecyclerBinding((RecyclerView) rootView, emptyViewRecyclerView);
  }
}
