/*
 * Binds a LinearLayout that holds three slot views, each of which must contain the children
 * ItemCoinPackageBinding expects. bind finds each slot by ID in order and binds it right away with
 * ItemCoinPackageBinding.bind, so the result exposes nested bindings rather than raw views. A
 * missing slot is reported here by its slot ID. A slot that lacks one of its own children fails
 * inside the nested bind, which reports that child's ID instead.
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

public final class ItemCoinPackageHorizontalListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the first slot; its getRoot is the view found under item_coin_slot_1.
   */
  @NonNull
  public final ItemCoinPackageBinding itemCoinSlot1;

  @NonNull
  public final ItemCoinPackageBinding itemCoinSlot2;

  @NonNull
  public final ItemCoinPackageBinding itemCoinSlot3;

  private ItemCoinPackageHorizontalListBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCoinPackageBinding itemCoinSlot1, @NonNull ItemCoinPackageBinding itemCoinSlot2,
      @NonNull ItemCoinPackageBinding itemCoinSlot3) {
    this.rootView = rootView;
    this.itemCoinSlot1 = itemCoinSlot1;
    this.itemCoinSlot2 = itemCoinSlot2;
    this.itemCoinSlot3 = itemCoinSlot3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinPackageHorizontalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinPackageHorizontalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; the item root is returned and attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_coin_package_horizontal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinPackageHorizontalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_coin_slot_1;
      // Looked up as a plain View, because its concrete type is checked only by the cast inside
      // ItemCoinPackageBinding.bind.
      View itemCoinSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinSlot1 == null) {
        break missingId;
      }
      // Can throw on its own before slots 2 and 3 are searched; if this slot lacks item_coin_icon,
      // for example, the message names item_coin_icon, not item_coin_slot_1.
      ItemCoinPackageBinding binding_itemCoinSlot1 = ItemCoinPackageBinding.bind(itemCoinSlot1);

      id = R.id.item_coin_slot_2;
      View itemCoinSlot2 = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinSlot2 == null) {
        break missingId;
      }
      ItemCoinPackageBinding binding_itemCoinSlot2 = ItemCoinPackageBinding.bind(itemCoinSlot2);

      id = R.id.item_coin_slot_3;
      View itemCoinSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (itemCoinSlot3 == null) {
        break missingId;
      }
      ItemCoinPackageBinding binding_itemCoinSlot3 = ItemCoinPackageBinding.bind(itemCoinSlot3);

      return new ItemCoinPackageHorizontalListBinding((LinearLayout) rootView,
          binding_itemCoinSlot1, binding_itemCoinSlot2, binding_itemCoinSlot3);
    }
    // Here id can only be a slot ID, because nested failures throw from the nested bind and never
    // reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
