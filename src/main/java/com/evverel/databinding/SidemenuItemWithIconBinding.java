/*
 * Binds a side menu row whose LinearLayout root holds an icon and a title. inflate builds it from
 * R.layout.sidemenu_item_with_icon, and bind looks up both children by ID. If either is absent, it
 * fails with the missing view's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SidemenuItemWithIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID among the root's descendants, not necessarily a direct child.
   */
  @NonNull
  public final ImageView sideMenuIcon;

  @NonNull
  public final AppCompatTextView sideMenuTitle;

  private SidemenuItemWithIconBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sideMenuIcon, @NonNull AppCompatTextView sideMenuTitle) {
    this.rootView = rootView;
    this.sideMenuIcon = sideMenuIcon;
    this.sideMenuTitle = sideMenuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuItemWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the root detached while still using parent for layout
   * parameters. The root is attached here only on request, and parent must then be non-null.
   */
  @NonNull
  public static SidemenuItemWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_item_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuItemWithIconBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // The icon is checked before the title, so id names the icon when both are absent.
    missingId: {
      id = R.id.sideMenuIcon;
      ImageView sideMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuIcon == null) {
        break missingId;
      }

      id = R.id.sideMenuTitle;
      AppCompatTextView sideMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new SidemenuItemWithIconBinding((LinearLayout) rootView, sideMenuIcon, sideMenuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
