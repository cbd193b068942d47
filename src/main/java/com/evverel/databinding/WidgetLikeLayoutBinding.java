/*
 * Binds the widget_like_layout layout, whose LinearLayout root is itself the likes widget,
 * together with its likesIcon child. inflate passes the tree to bind, which checks that one child
 * only. If the icon is missing, bind throws a NullPointerException naming its id. rootView and
 * wallItemLikesWidget refer to the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class WidgetLikeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView likesIcon;

  /**
   * Same object as rootView, taken from the root rather than found among its children.
   */
  @NonNull
  public final LinearLayout wallItemLikesWidget;

  private WidgetLikeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView likesIcon,
      @NonNull LinearLayout wallItemLikesWidget) {
    this.rootView = rootView;
    this.likesIcon = likesIcon;
    this.wallItemLikesWidget = wallItemLikesWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLikeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLikeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_like_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLikeLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.likesIcon;
      ImageView likesIcon = ViewBindings.findChildViewById(rootView, id);
      if (likesIcon == null) {
        break missingId;
      }

      // The root fills this field directly. A non-LinearLayout root throws ClassCastException
      // here, after the icon lookup has succeeded.
      LinearLayout wallItemLikesWidget = (LinearLayout) rootView;

      return new WidgetLikeLayoutBinding((LinearLayout) rootView, likesIcon, wallItemLikesWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
