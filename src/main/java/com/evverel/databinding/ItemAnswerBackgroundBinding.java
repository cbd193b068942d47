/*
 * Binds the item_answer_background layout, a FrameLayout root holding a NetworkImageView. Both
 * inflate overloads end in bind, which reuses the root as baseLayout and looks up only the image,
 * throwing naming its id when it is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class ItemAnswerBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseLayout;

  @NonNull
  public final NetworkImageView ivBackground;

  /**
   * Private; rootView and baseLayout receive the same FrameLayout object from bind.
   */
  private ItemAnswerBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseLayout, @NonNull NetworkImageView ivBackground) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.ivBackground = ivBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params at inflation; attaching happens below and needs a non-null
    // parent when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_answer_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as baseLayout, so this field needs no lookup and can never trigger
      // the missing-view path. The cast runs first, so a root of another class throws
      // ClassCastException before the image is checked.
      FrameLayout baseLayout = (FrameLayout) rootView;
      // Typed by this assignment, so a view with this id that is not a NetworkImageView throws
      // ClassCastException rather than being reported missing.
      NetworkImageView ivBackground = ViewBindings.findChildViewById(rootView, R.id.ivBackground);
      if (ivBackground == null) {
        id = R.id.ivBackground;
        break missingId;
      }
      return new ItemAnswerBackgroundBinding((FrameLayout) rootView, baseLayout, ivBackground);
    }
    // Only a missing ivBackground reaches this line; its id is resolved to a resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
