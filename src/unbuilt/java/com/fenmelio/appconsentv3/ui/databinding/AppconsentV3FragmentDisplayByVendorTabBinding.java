/*
 * Binds the by-vendor tab layout, a RelativeLayout root holding one required RecyclerView. The two
 * inflate overloads inflate the layout, attach it to the parent only on request, and pass it to
 * bind. bind locates the RecyclerView and returns a holder of root and list, or throws naming the
 * missing ID.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3FragmentDisplayByVendorTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerVendors;

  private AppconsentV3FragmentDisplayByVendorTabBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerVendors) {
    this.rootView = rootView;
    this.recyclerVendors = recyclerVendors;
  }

  /**
   * Returns the RelativeLayout type rather than a plain View, so callers get the layout's concrete
   * root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3FragmentDisplayByVendorTabBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3FragmentDisplayByVendorTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here; the parent, when given, only supplies layout parameters until
    // addView runs below.
    View root = inflater.inflate(R.layout.appconsent_v3_fragment_display_by_vendor_tab, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3FragmentDisplayByVendorTabBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      id = R.id.recycler_vendors;
      RecyclerView recyclerVendors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVendors == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new AppconsentV3FragmentDisplayByVendorTabBinding((RelativeLayout) rootView,
          recyclerVendors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
