/*
 * Binds the activity_vip_plus layout, exposing its LinearLayout root and the
 * vipPlusFragmentContainer frame. inflate creates the view tree and hands it to bind, which
 * requires the frame to exist before building the instance.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivityVipPlusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout vipPlusFragmentContainer;

  private ActivityVipPlusBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout vipPlusFragmentContainer) {
    this.rootView = rootView;
    this.vipPlusFragmentContainer = vipPlusFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that addView below is the only place the root joins parent, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vip_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPlusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is one required child, so this lookup is the only way to reach the error path. id is
      // set first so the message can name that view.
      id = R.id.vipPlusFragmentContainer;
      FrameLayout vipPlusFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipPlusFragmentContainer == null) {
        break missingId;
      }

      return new ActivityVipPlusBinding((LinearLayout) rootView, vipPlusFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
