/*
 * Binds the block report reason list item, whose root is a single AppCompatTextView with no
 * children. bind only checks for null and casts the root, and the inflate overloads are thin
 * routes into it, so getRoot() is the only way to reach the view.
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

public final class BlockReportReasonListItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private BlockReportReasonListItemBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockReportReasonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockReportReasonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached so its layout params fit parent while the returned view is
    // the text view itself, not parent.
    View root = inflater.inflate(R.layout.block_report_reason_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockReportReasonListItemBinding bind(@NonNull View rootView) {
    // Explicit because a null would otherwise pass the cast below and produce a binding whose
    // getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockReportReasonListItemBinding((AppCompatTextView) rootView);
  }
}
