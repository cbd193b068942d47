/*
 * Binds the VIP progress layout, whose root is itself a SwipeRefreshLayout wrapping a
 * RecyclerView. bind looks up only the recycler by id, because the swipe container is the root and
 * needs no search. As a result, the same object is stored in both rootView and
 * vipProgressSwipeContainer. The inflate overloads inflate this layout and pass its root to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentVipProgressBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView vipProgressRecycler;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout vipProgressSwipeContainer;

  private FragmentVipProgressBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView vipProgressRecycler,
      @NonNull SwipeRefreshLayout vipProgressSwipeContainer) {
    this.rootView = rootView;
    this.vipProgressRecycler = vipProgressRecycler;
    this.vipProgressSwipeContainer = vipProgressSwipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so root is the SwipeRefreshLayout itself; attaching, when asked,
    // goes through addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.fragment_vip_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipProgressBinding bind(@NonNull View rootView) {
    int id;
    // The recycler lookup is the only one that can fail here, so it is the only id that can reach
    // the error path.
    missingId: {
      id = R.id.vipProgressRecycler;
      RecyclerView vipProgressRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressRecycler == null) {
        break missingId;
      }

      // No lookup is needed, but this cast throws ClassCastException if the layout root is not a
      // SwipeRefreshLayout.
      SwipeRefreshLayout vipProgressSwipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentVipProgressBinding((SwipeRefreshLayout) rootView, vipProgressRecycler,
          vipProgressSwipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
