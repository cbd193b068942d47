/*
 * Binds a layout whose root is a RelativeLayout containing one required ImageView,
 * marketHeaderIcon. inflate passes the root to bind, which looks up the icon by id. bind either
 * returns the binding or throws with the icon's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class MarketHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView marketHeaderIcon;

  private MarketHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView marketHeaderIcon) {
    this.rootView = rootView;
    this.marketHeaderIcon = marketHeaderIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.market_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketHeaderViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView marketHeaderIcon = ViewBindings.findChildViewById(rootView, R.id.marketHeaderIcon);
      if (marketHeaderIcon == null) {
        id = R.id.marketHeaderIcon;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new MarketHeaderViewBinding((RelativeLayout) rootView, marketHeaderIcon);
    }
    // The message carries the resource name rather than the raw integer id, which makes a layout
    // mismatch easier to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
