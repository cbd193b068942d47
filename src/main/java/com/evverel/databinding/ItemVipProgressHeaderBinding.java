/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes its one required TextView,
 * vipProgressHeaderPeriod. Both inflate overloads load the layout and hand the root to bind. bind
 * looks up the child by id and throws a NullPointerException naming the missing id rather than
 * returning a partial binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemVipProgressHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vipProgressHeaderPeriod;

  private ItemVipProgressHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vipProgressHeaderPeriod) {
    this.rootView = rootView;
    this.vipProgressHeaderPeriod = vipProgressHeaderPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipProgressHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipProgressHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so bind always receives the inflated root. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_vip_progress_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipProgressHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView vipProgressHeaderPeriod = ViewBindings.findChildViewById(rootView, R.id.vipProgressHeaderPeriod);
      if (vipProgressHeaderPeriod == null) {
        id = R.id.vipProgressHeaderPeriod;
        break missingId;
      }
      return new ItemVipProgressHeaderBinding((LinearLayout) rootView, vipProgressHeaderPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
