/*
 * Binds a side menu row laid out in a ConstraintLayout with an icon, a title and a notification
 * counter text view. inflate builds the tree from R.layout.sidemenu_item_with_counter and passes
 * its root to bind. bind finds the three children by ID and returns them together with the root,
 * so a binding exists only when all three were found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SidemenuItemWithCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView notificationCounter;

  @NonNull
  public final ImageView sideMenuIcon;

  @NonNull
  public final AppCompatTextView sideMenuTitle;

  private SidemenuItemWithCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView notificationCounter, @NonNull ImageView sideMenuIcon,
      @NonNull AppCompatTextView sideMenuTitle) {
    this.rootView = rootView;
    this.notificationCounter = notificationCounter;
    this.sideMenuIcon = sideMenuIcon;
    this.sideMenuTitle = sideMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuItemWithCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root itself. The root is added to parent afterwards only when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static SidemenuItemWithCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_item_with_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuItemWithCounterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Lookups run in the order counter, icon, title. A break leaves id on the failing one, so if
    // both icon and title are absent, only the icon is reported.
    missingId: {
      id = R.id.notificationCounter;
      AppCompatTextView notificationCounter = ViewBindings.findChildViewById(rootView, id);
      if (notificationCounter == null) {
        break missingId;
      }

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

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new SidemenuItemWithCounterBinding((ConstraintLayout) rootView, notificationCounter,
          sideMenuIcon, sideMenuTitle);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
