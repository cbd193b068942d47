/*
 * Binds a side menu row whose whole layout is a single AppCompatTextView. inflate builds it from
 * R.layout.sidemenu_item, and bind wraps it without any child lookup.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class SidemenuItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Always the same object as rootView, since bind passes the one view for both.
   */
  @NonNull
  public final AppCompatTextView tvSideTitle;

  private SidemenuItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvSideTitle) {
    this.rootView = rootView;
    this.tvSideTitle = tvSideTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SidemenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuItemBinding bind(@NonNull View rootView) {
    // Checked explicitly because casting null succeeds, so without this check a null root would
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as the title. A root that is not an AppCompatTextView throws
    // ClassCastException here.
    AppCompatTextView tvSideTitle = (AppCompatTextView) rootView;

    return new SidemenuItemBinding((AppCompatTextView) rootView, tvSideTitle);
  }
}
