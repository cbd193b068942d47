/*
 * Binds the inbox swipe layout that offers delete only. It has one image view looked up by ID,
 * plus the LinearLayout root exposed a second time as moreMenuWihoutOptions, so getRoot and that
 * field return the same view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemSwipeOptionsInboxDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView moreMenuDelete;

  @NonNull
  public final LinearLayout moreMenuWihoutOptions;

  private ItemSwipeOptionsInboxDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView moreMenuDelete, @NonNull LinearLayout moreMenuWihoutOptions) {
    this.rootView = rootView;
    this.moreMenuDelete = moreMenuDelete;
    this.moreMenuWihoutOptions = moreMenuWihoutOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipeOptionsInboxDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwipeOptionsInboxDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the addView below, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_swipe_options_inbox_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipeOptionsInboxDeleteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.moreMenuDelete;
      ImageView moreMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuDelete == null) {
        break missingId;
      }

      // No lookup here: moreMenuWihoutOptions is the root itself. The only ID that can reach the
      // exception below is therefore moreMenuDelete.
      LinearLayout moreMenuWihoutOptions = (LinearLayout) rootView;

      return new ItemSwipeOptionsInboxDeleteBinding((LinearLayout) rootView, moreMenuDelete,
          moreMenuWihoutOptions);
    }
    // Reached only when moreMenuDelete is not found. The message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
