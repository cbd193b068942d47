/*
 * Binds the four child views of the item_coin_package layout beneath its root RelativeLayout.
 * inflate produces the root and delegates to bind. bind looks up the amount, icon, price and top
 * container in that order and throws a NullPointerException naming the first one not found.
 * ItemCoinPackageHorizontalListBinding calls bind on each of its slot views, so these lookups also
 * run once per slot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemCoinPackageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView itemCoinAmount;

  @NonNull
  public final ImageView itemCoinIcon;

  @NonNull
  public final AppCompatTextView itemCoinPrice;

  @NonNull
  public final LinearLayout itemCoinTopRoot;

  /**
   * Private; reached only from bind after all four lookups have returned non-null views.
   */
  private ItemCoinPackageBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView itemCoinAmount, @NonNull ImageView itemCoinIcon,
      @NonNull AppCompatTextView itemCoinPrice, @NonNull LinearLayout itemCoinTopRoot) {
    this.rootView = rootView;
    this.itemCoinAmount = itemCoinAmount;
    this.itemCoinIcon = itemCoinIcon;
    this.itemCoinPrice = itemCoinPrice;
    this.itemCoinTopRoot = itemCoinTopRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent and false, so the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; because attach is false, the returned view is the
    // item root rather than the parent.
    View root = inflater.inflate(R.layout.item_coin_package, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinPackageBinding bind(@NonNull View rootView) {
    // Left at the last ID tried, which is the missing one whenever the block is exited by break.
    int id;
    missingId: {
      id = R.id.item_coin_amount;
      AppCompatTextView itemCoinAmount = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinAmount == null) {
        break missingId;
      }

      id = R.id.item_coin_icon;
      ImageView itemCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinIcon == null) {
        break missingId;
      }

      id = R.id.item_coin_price;
      AppCompatTextView itemCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinPrice == null) {
        break missingId;
      }

      id = R.id.item_coin_top_root;
      LinearLayout itemCoinTopRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinTopRoot == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the cast requires the root to be a
      // RelativeLayout.
      return new ItemCoinPackageBinding((RelativeLayout) rootView, itemCoinAmount, itemCoinIcon,
          itemCoinPrice, itemCoinTopRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking item_coin_price passes the amount and icon checks, breaks on
    // the third lookup, and reports item_coin_price; item_coin_top_root is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
