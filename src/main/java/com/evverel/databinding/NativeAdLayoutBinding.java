/*
 * Binds native_ad_layout, a LinearLayout root that contains a FrameLayout looked up by the
 * native_ad_content_host id. inflate creates the view tree and bind checks it, so a caller that
 * inflated the layout itself must still go through bind to get the typed field. A missing host
 * view stops binding with a NullPointerException naming that id.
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

public final class NativeAdLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Searched for among the root's descendants in bind and fixed for the binding's lifetime.
   */
  @NonNull
  public final FrameLayout nativeAdContentHost;

  private NativeAdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nativeAdContentHost) {
    this.rootView = rootView;
    this.nativeAdContentHost = nativeAdContentHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to the addView call so the
    // inflater never adds the root itself.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.native_ad_content_host;
      FrameLayout nativeAdContentHost = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContentHost == null) {
        break missingId;
      }

      return new NativeAdLayoutBinding((LinearLayout) rootView, nativeAdContentHost);
    }
    // With a single lookup, the message always names native_ad_content_host in its package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
