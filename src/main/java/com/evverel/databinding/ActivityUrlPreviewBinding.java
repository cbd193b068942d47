/*
 * Wraps the activity_url_preview layout, exposing its root and the single webPreviewContainer
 * view. inflate builds the tree and delegates to bind, which requires that container to be present
 * before creating the instance.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivityUrlPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout webPreviewContainer;

  private ActivityUrlPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout webPreviewContainer) {
    this.rootView = rootView;
    this.webPreviewContainer = webPreviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUrlPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUrlPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that, when attachToParent is true, the root is added exactly once,
    // by the explicit addView call below.
    View root = inflater.inflate(R.layout.activity_url_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUrlPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webPreviewContainer;
      LinearLayout webPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webPreviewContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose top element is another type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivityUrlPreviewBinding((LinearLayout) rootView, webPreviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
