/*
 * Binds the views of the item_coins layout to typed fields, so callers reach them without repeated
 * lookups. Callers either inflate the layout through one of the inflate overloads, both of which
 * end in bind, or pass an already inflated view straight to bind. bind resolves six child views by
 * ID, then casts the root to RelativeLayout and hands everything to the private constructor. Each
 * instance therefore holds non-null references that are fixed at construction.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemCoinsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView textViewInYourWalletLabel;

  @NonNull
  public final EmojiAppCompatTextView walletBuyCoinsTextView;

  @NonNull
  public final ImageView walletCoinImageView;

  @NonNull
  public final AppCompatTextView walletCountLabelTextView;

  @NonNull
  public final AppCompatTextView walletCountTextView;

  @NonNull
  public final EmojiAppCompatTextView walletEarnTextView;

  private ItemCoinsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView textViewInYourWalletLabel,
      @NonNull EmojiAppCompatTextView walletBuyCoinsTextView, @NonNull ImageView walletCoinImageView,
      @NonNull AppCompatTextView walletCountLabelTextView,
      @NonNull AppCompatTextView walletCountTextView,
      @NonNull EmojiAppCompatTextView walletEarnTextView) {
    this.rootView = rootView;
    this.textViewInYourWalletLabel = textViewInYourWalletLabel;
    this.walletBuyCoinsTextView = walletBuyCoinsTextView;
    this.walletCoinImageView = walletCoinImageView;
    this.walletCountLabelTextView = walletCountLabelTextView;
    this.walletCountTextView = walletCountTextView;
    this.walletEarnTextView = walletEarnTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach stays
    // false and the add is done by hand, because with attach true the inflater would return the
    // parent and bind would receive the wrong view.
    View root = inflater.inflate(R.layout.item_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it names the first absent view;
    // if both walletBuyCoinsTextView and walletEarnTextView are missing, the lookups stop at the
    // former and the message names it.
    int id;
    missingId: {
      id = R.id.textViewInYourWalletLabel;
      AppCompatTextView textViewInYourWalletLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewInYourWalletLabel == null) {
        break missingId;
      }

      id = R.id.walletBuyCoinsTextView;
      EmojiAppCompatTextView walletBuyCoinsTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletBuyCoinsTextView == null) {
        break missingId;
      }

      id = R.id.walletCoinImageView;
      ImageView walletCoinImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletCoinImageView == null) {
        break missingId;
      }

      id = R.id.walletCountLabelTextView;
      AppCompatTextView walletCountLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletCountLabelTextView == null) {
        break missingId;
      }

      id = R.id.walletCountTextView;
      AppCompatTextView walletCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletCountTextView == null) {
        break missingId;
      }

      id = R.id.walletEarnTextView;
      EmojiAppCompatTextView walletEarnTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletEarnTextView == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root of another type fails with
      // ClassCastException rather than a missing-view message.
      return new ItemCoinsBinding((RelativeLayout) rootView, textViewInYourWalletLabel,
          walletBuyCoinsTextView, walletCoinImageView, walletCountLabelTextView, walletCountTextView,
          walletEarnTextView);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
