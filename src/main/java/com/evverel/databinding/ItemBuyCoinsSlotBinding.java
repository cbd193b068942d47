/*
 * Binds the views of the item_buy_coins_slot layout to typed fields, so callers reach them without
 * repeating lookups. Callers either use inflate, which inflates the layout and hands the new root
 * to bind, or call bind directly on a root they already have. bind looks up seven child views by
 * ID in a fixed order and builds the holder only when all of them are found. The first missing
 * view ends the lookup and is reported by resource name in a NullPointerException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemBuyCoinsSlotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buyCoinsActiveBackground;

  @NonNull
  public final FrameLayout buyCoinsActiveIcon;

  @NonNull
  public final TextView buyCoinsCount;

  @NonNull
  public final FrameLayout buyCoinsDefaultBackground;

  @NonNull
  public final ImageView buyCoinsFireIcon;

  @NonNull
  public final LinearLayout buyCoinsMainContainer;

  @NonNull
  public final AppCompatTextView buyCoinsPrice;

  /**
   * Private, so instances come only from bind, after every argument has been found; all fields are
   * final, so a binding never changes after construction.
   */
  private ItemBuyCoinsSlotBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buyCoinsActiveBackground, @NonNull FrameLayout buyCoinsActiveIcon,
      @NonNull TextView buyCoinsCount, @NonNull FrameLayout buyCoinsDefaultBackground,
      @NonNull ImageView buyCoinsFireIcon, @NonNull LinearLayout buyCoinsMainContainer,
      @NonNull AppCompatTextView buyCoinsPrice) {
    this.rootView = rootView;
    this.buyCoinsActiveBackground = buyCoinsActiveBackground;
    this.buyCoinsActiveIcon = buyCoinsActiveIcon;
    this.buyCoinsCount = buyCoinsCount;
    this.buyCoinsDefaultBackground = buyCoinsDefaultBackground;
    this.buyCoinsFireIcon = buyCoinsFireIcon;
    this.buyCoinsMainContainer = buyCoinsMainContainer;
    this.buyCoinsPrice = buyCoinsPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyCoinsSlotBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as passing a null parent and false, so the root is inflated on its own and its
    // layout_ attributes get no parent-derived LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyCoinsSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching LayoutParams, and false is passed so
    // the item root, not the parent, is returned for bind; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.item_buy_coins_slot, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyCoinsSlotBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below;
    // only a complete set of lookups returns from inside it.
    missingId: {
      id = R.id.buyCoinsActiveBackground;
      FrameLayout buyCoinsActiveBackground = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsActiveBackground == null) {
        break missingId;
      }

      id = R.id.buyCoinsActiveIcon;
      FrameLayout buyCoinsActiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsActiveIcon == null) {
        break missingId;
      }

      id = R.id.buyCoinsCount;
      TextView buyCoinsCount = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsCount == null) {
        break missingId;
      }

      id = R.id.buyCoinsDefaultBackground;
      FrameLayout buyCoinsDefaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsDefaultBackground == null) {
        break missingId;
      }

      id = R.id.buyCoinsFireIcon;
      ImageView buyCoinsFireIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsFireIcon == null) {
        break missingId;
      }

      id = R.id.buyCoinsMainContainer;
      LinearLayout buyCoinsMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsMainContainer == null) {
        break missingId;
      }

      id = R.id.buyCoinsPrice;
      AppCompatTextView buyCoinsPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsPrice == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a different root type fails here with
      // ClassCastException rather than with the missing-view error.
      return new ItemBuyCoinsSlotBinding((FrameLayout) rootView, buyCoinsActiveBackground,
          buyCoinsActiveIcon, buyCoinsCount, buyCoinsDefaultBackground, buyCoinsFireIcon,
          buyCoinsMainContainer, buyCoinsPrice);
    }
    // Reached only when a lookup returned null. The resource name, such as
    // "com.evverel:id/buyCoinsPrice", is more readable than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // If buyCoinsFireIcon is absent, for example, the first four lookups succeed, id is
    // R.id.buyCoinsFireIcon when the break happens, and the message names that ID; the views after
    // it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
