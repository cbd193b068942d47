/*
 * Gives typed access to the appconsent_v3_activity_vendor_detail layout, whose root is a single
 * RecyclerView. The inflate overloads create the tree and defer to bind, which checks the root for
 * null, casts it and returns a binding exposing it both through getRoot() and as
 * recyclerVendorDetail.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ActivityVendorDetailBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerVendorDetail;

  private AppconsentV3ActivityVendorDetailBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerVendorDetail) {
    this.rootView = rootView;
    this.recyclerVendorDetail = recyclerVendorDetail;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ActivityVendorDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ActivityVendorDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the root is added to parent only when attachToParent is
    // true. In that case parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_vendor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ActivityVendorDetailBinding bind(@NonNull View rootView) {
    // A runtime check is needed despite @NonNull, because Java callers are not stopped from
    // passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // recyclerVendorDetail aliases the root; a root that is not a RecyclerView fails with
    // ClassCastException.
    RecyclerView recyclerVendorDetail = (RecyclerView) rootView;
    return new AppconsentV3ActivityVendorDetailBinding((RecyclerView) rootView,
        recyclerVendorDetail);
  }
}
