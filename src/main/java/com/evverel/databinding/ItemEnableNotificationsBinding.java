/*
 * Binds the item_enable_notifications layout, a RelativeLayout root, to typed fields for its four
 * child views. inflate creates the root and passes it to bind, which resolves the children by ID
 * in declaration order and throws on the first one absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemEnableNotificationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBellIcon;

  @NonNull
  public final LinearLayout moreMenu;

  @NonNull
  public final ImageView moreMenuDelete;

  @NonNull
  public final LinearLayout questionItemContainer;

  private ItemEnableNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBellIcon, @NonNull LinearLayout moreMenu,
      @NonNull ImageView moreMenuDelete, @NonNull LinearLayout questionItemContainer) {
    this.rootView = rootView;
    this.ivBellIcon = ivBellIcon;
    this.moreMenu = moreMenu;
    this.moreMenuDelete = moreMenuDelete;
    this.questionItemContainer = questionItemContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEnableNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached with no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEnableNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns this layout's root, the view bind expects;
    // a requested attach is done with addView next.
    View root = inflater.inflate(R.layout.item_enable_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEnableNotificationsBinding bind(@NonNull View rootView) {
    // After a break this holds the first ID not found, for example moreMenu if the bell icon
    // exists but the menu container does not.
    int id;
    missingId: {
      id = R.id.ivBellIcon;
      ImageView ivBellIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBellIcon == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      LinearLayout moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.moreMenuDelete;
      ImageView moreMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuDelete == null) {
        break missingId;
      }

      id = R.id.questionItemContainer;
      LinearLayout questionItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionItemContainer == null) {
        break missingId;
      }

      // All four children were found; the RelativeLayout cast is the last check and throws
      // ClassCastException for another root type.
      return new ItemEnableNotificationsBinding((RelativeLayout) rootView, ivBellIcon, moreMenu,
          moreMenuDelete, questionItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
