/*
 * Wraps a bottom sheet layout whose root is a FrameLayout holding one RecyclerView, and gives
 * callers typed access to both. inflate builds the tree, and bind checks that the list is present
 * before constructing the binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class BottomsheetLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView bottomsheetList;

  private BottomsheetLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView bottomsheetList) {
    this.rootView = rootView;
    this.bottomsheetList = bottomsheetList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bottomsheetList;
      RecyclerView bottomsheetList = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout; it runs
      // only after the list was found.
      return new BottomsheetLayoutBinding((FrameLayout) rootView, bottomsheetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
