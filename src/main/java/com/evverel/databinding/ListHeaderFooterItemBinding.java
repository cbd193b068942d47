/*
 * Wraps a layout made of a single AppCompatTextView and exposes it twice: as the root and as
 * listHeaderFooterLabel. bind checks for null, casts once and passes the same view into both
 * fields.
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

public final class ListHeaderFooterItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView; setting text or visibility here changes the root itself.
   */
  @NonNull
  public final AppCompatTextView listHeaderFooterLabel;

  private ListHeaderFooterItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView listHeaderFooterLabel) {
    this.rootView = rootView;
    this.listHeaderFooterLabel = listHeaderFooterLabel;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderFooterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderFooterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so attachToParent true with a null parent fails
    // in addView below.
    View root = inflater.inflate(R.layout.list_header_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderFooterItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast serves both fields; it throws ClassCastException if the root is not an
    // AppCompatTextView.
    AppCompatTextView rootView_ = (AppCompatTextView) rootView;

    return new ListHeaderFooterItemBinding(rootView_, rootView_);
  }
}
