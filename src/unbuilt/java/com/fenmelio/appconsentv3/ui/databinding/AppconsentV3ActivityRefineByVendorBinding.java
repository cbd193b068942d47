/*
 * Gives typed access to the appconsent_v3_activity_refine_by_vendor layout: a ConstraintLayout
 * root holding a TabLayout and a ViewPager2. inflate builds the tree and passes the root to bind,
 * which looks up both children by ID. It returns a binding only when every view is present, and
 * otherwise throws with the resource name of the first view it could not find.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ActivityRefineByVendorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout intLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private AppconsentV3ActivityRefineByVendorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout intLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.intLayout = intLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ActivityRefineByVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ActivityRefineByVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the root is returned, then adds it to parent only on request; a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_refine_by_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ActivityRefineByVendorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // intLayout is the root itself, and this cast runs before any lookup, so a root of another
      // type throws ClassCastException before any missing child is reported.
      ConstraintLayout intLayout = (ConstraintLayout) rootView;

      // IDs are checked in a fixed order, tab_layout then view_pager. For example, if both are
      // absent, id still holds tab_layout at the break and the error names only that one.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so every field of the binding is non-null.
      return new AppconsentV3ActivityRefineByVendorBinding((ConstraintLayout) rootView, intLayout,
          tabLayout, viewPager);
    }
    // Converts the int ID into its resource name for a readable message; this lookup runs only on
    // the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
