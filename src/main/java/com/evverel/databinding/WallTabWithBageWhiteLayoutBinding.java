/*
 * Binds the wall_tab_with_bage_white_layout layout to its badge view and title text under a
 * LinearLayout root. inflate passes the inflated tree to bind, which finds wallTabBadge and then
 * wallTabTitle. If either is missing, bind throws a NullPointerException carrying that id's
 * resource name; otherwise it returns the binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class WallTabWithBageWhiteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View wallTabBadge;

  @NonNull
  public final AppCompatTextView wallTabTitle;

  private WallTabWithBageWhiteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View wallTabBadge, @NonNull AppCompatTextView wallTabTitle) {
    this.rootView = rootView;
    this.wallTabBadge = wallTabBadge;
    this.wallTabTitle = wallTabTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallTabWithBageWhiteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallTabWithBageWhiteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; addView below attaches only when asked and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.wall_tab_with_bage_white_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallTabWithBageWhiteLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block exits at the first miss. A layout lacking both ids therefore reports only
    // wallTabBadge.
    missingId: {
      id = R.id.wallTabBadge;
      View wallTabBadge = ViewBindings.findChildViewById(rootView, id);
      if (wallTabBadge == null) {
        break missingId;
      }

      id = R.id.wallTabTitle;
      AppCompatTextView wallTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (wallTabTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other root
      // type.
      return new WallTabWithBageWhiteLayoutBinding((LinearLayout) rootView, wallTabBadge,
          wallTabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
