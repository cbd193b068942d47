/*
 * Binds the VIP direct notification list layout, a FrameLayout root with a list, a pull-to-refresh
 * container and an included empty-state layout. bind resolves the empty view and wraps it in its
 * own ItemVipDirectEmptyBinding, then finds the RecyclerView and the SwipeRefreshLayout, and
 * throws naming the first id it cannot find. The inflate overloads inflate the layout and route
 * its root through bind. As a result, the nested binding and both widgets are all present in every
 * returned object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentVipDirectNotificationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding object for the included empty layout rather than a View, so its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ItemVipDirectEmptyBinding vipDirectEmptyView;

  @NonNull
  public final RecyclerView vipDirectRecyclerView;

  @NonNull
  public final SwipeRefreshLayout vipDirectSwipeContainer;

  private FragmentVipDirectNotificationListBinding(@NonNull FrameLayout rootView,
      @NonNull ItemVipDirectEmptyBinding vipDirectEmptyView,
      @NonNull RecyclerView vipDirectRecyclerView,
      @NonNull SwipeRefreshLayout vipDirectSwipeContainer) {
    this.rootView = rootView;
    this.vipDirectEmptyView = vipDirectEmptyView;
    this.vipDirectRecyclerView = vipDirectRecyclerView;
    this.vipDirectSwipeContainer = vipDirectSwipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipDirectNotificationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipDirectNotificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's FrameLayout. attachToParent is honoured
    // afterwards through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vip_direct_notification_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipDirectNotificationListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vipDirectEmptyView;
      // Looked up as a plain View, because its field is a nested binding rather than a widget
      // type.
      View vipDirectEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (vipDirectEmptyView == null) {
        break missingId;
      }
      // The found view is handed to ItemVipDirectEmptyBinding.bind before the remaining lookups.
      // Anything that call throws happens before the recycler and swipe container are checked.
      ItemVipDirectEmptyBinding binding_vipDirectEmptyView = ItemVipDirectEmptyBinding.bind(vipDirectEmptyView);

      id = R.id.vipDirectRecyclerView;
      RecyclerView vipDirectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipDirectRecyclerView == null) {
        break missingId;
      }

      id = R.id.vipDirectSwipeContainer;
      SwipeRefreshLayout vipDirectSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipDirectSwipeContainer == null) {
        break missingId;
      }

      return new FragmentVipDirectNotificationListBinding((FrameLayout) rootView,
          binding_vipDirectEmptyView, vipDirectRecyclerView, vipDirectSwipeContainer);
    }
    // id still holds the last id attempted, so the message names the child whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
