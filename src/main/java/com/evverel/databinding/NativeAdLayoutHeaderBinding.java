/*
 * Binds native_ad_layout_header, a RelativeLayout root with a FrameLayout child found by the
 * native_ad_options id. Either inflate overload creates the tree and passes it to bind. bind
 * resolves the child once and casts the root, so a returned binding holds both views with their
 * types. A layout lacking that id fails with a NullPointerException, and a root of another type
 * with ClassCastException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class NativeAdLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout nativeAdOptions;

  private NativeAdLayoutHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout nativeAdOptions) {
    this.rootView = rootView;
    this.nativeAdOptions = nativeAdOptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; when attachToParent is true the root is added
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.native_ad_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup assigns id first so that, on a break, the code after the block can report which
    // view was missing.
    missingId: {
      id = R.id.native_ad_options;
      FrameLayout nativeAdOptions = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdOptions == null) {
        break missingId;
      }

      return new NativeAdLayoutHeaderBinding((RelativeLayout) rootView, nativeAdOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
