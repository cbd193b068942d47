/*
 * Gives typed access to the views of the universal_share_component layout. The inflate methods
 * build the tree from that layout and pass its root to bind. bind looks up six LinearLayout
 * children by id and stores them, with the root, in final fields that the private constructor sets
 * once. A tree already inflated elsewhere can go straight to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class UniversalShareComponentBinding implements ViewBinding {
  /**
   * The view handed to bind, kept so that getRoot can return it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout copyLinkItem;

  @NonNull
  public final LinearLayout moreOptionsItem;

  @NonNull
  public final LinearLayout shareFacebookItem;

  @NonNull
  public final LinearLayout shareInstagramItem;

  @NonNull
  public final LinearLayout shareTwitterItem;

  @NonNull
  public final LinearLayout shareVkItem;

  private UniversalShareComponentBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout copyLinkItem, @NonNull final LinearLayout moreOptionsItem,
      @NonNull final LinearLayout shareFacebookItem, @NonNull final LinearLayout shareInstagramItem,
      @NonNull final LinearLayout shareTwitterItem, @NonNull final LinearLayout shareVkItem) {
    this.rootView = rootView;
    this.copyLinkItem = copyLinkItem;
    this.moreOptionsItem = moreOptionsItem;
    this.shareFacebookItem = shareFacebookItem;
    this.shareInstagramItem = shareInstagramItem;
    this.shareTwitterItem = shareTwitterItem;
    this.shareVkItem = shareVkItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalShareComponentBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached until the caller
    // adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalShareComponentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching. Attaching by
    // hand below means bind gets the layout's own root rather than the parent.
    final View root = inflater.inflate(R.layout.universal_share_component, parent, false);
    // A non-null parent is required here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, and the final cast requires rootView itself to be a
   * LinearLayout.
   */
  @NonNull
  public static UniversalShareComponentBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.copyLinkItem;
      LinearLayout copyLinkItem = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkItem == null) {
        break missingId;
      }

      id = R.id.moreOptionsItem;
      LinearLayout moreOptionsItem = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsItem == null) {
        break missingId;
      }

      id = R.id.shareFacebookItem;
      LinearLayout shareFacebookItem = ViewBindings.findChildViewById(rootView, id);
      if (shareFacebookItem == null) {
        break missingId;
      }

      id = R.id.shareInstagramItem;
      LinearLayout shareInstagramItem = ViewBindings.findChildViewById(rootView, id);
      if (shareInstagramItem == null) {
        break missingId;
      }

      id = R.id.shareTwitterItem;
      LinearLayout shareTwitterItem = ViewBindings.findChildViewById(rootView, id);
      if (shareTwitterItem == null) {
        break missingId;
      }

      id = R.id.shareVkItem;
      LinearLayout shareVkItem = ViewBindings.findChildViewById(rootView, id);
      if (shareVkItem == null) {
        break missingId;
      }

      return new UniversalShareComponentBinding((LinearLayout) rootView, copyLinkItem,
          moreOptionsItem, shareFacebookItem, shareInstagramItem, shareTwitterItem, shareVkItem);
    }
    // The lookup order decides the report: if both moreOptionsItem and shareVkItem are absent,
    // only moreOptionsItem is named.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
