/*
 * Gives typed access to the views of the dialog_buy_coins layout, either by inflating that layout
 * or by binding a root that is already inflated. Both inflate overloads end in bind. bind looks up
 * eight views below the root by ID and throws at the first one that is absent, naming it.
 * Otherwise it builds an instance whose final fields stay fixed. The root must be a FrameLayout,
 * because bind casts it before calling the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.payment.ui.dialog.BuyCoinsSlot;

/**
 * The constructor is private, so instances come only from bind, and every public field holds a
 * view that bind found under the given root.
 */
public final class DialogBuyCoinsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buyCoinsBtn;

  @NonNull
  public final BuyCoinsSlot buyCoinsSlot1;

  @NonNull
  public final BuyCoinsSlot buyCoinsSlot2;

  @NonNull
  public final BuyCoinsSlot buyCoinsSlot3;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final FrameLayout progressBarRoot;

  @NonNull
  public final AppCompatTextView upgradePrivacy;

  @NonNull
  public final AppCompatTextView upgradeTerms;

  private DialogBuyCoinsBinding(@NonNull FrameLayout rootView, @NonNull Button buyCoinsBtn,
      @NonNull BuyCoinsSlot buyCoinsSlot1, @NonNull BuyCoinsSlot buyCoinsSlot2,
      @NonNull BuyCoinsSlot buyCoinsSlot3, @NonNull AppCompatImageView closeBtn,
      @NonNull FrameLayout progressBarRoot, @NonNull AppCompatTextView upgradePrivacy,
      @NonNull AppCompatTextView upgradeTerms) {
    this.rootView = rootView;
    this.buyCoinsBtn = buyCoinsBtn;
    this.buyCoinsSlot1 = buyCoinsSlot1;
    this.buyCoinsSlot2 = buyCoinsSlot2;
    this.buyCoinsSlot3 = buyCoinsSlot3;
    this.closeBtn = closeBtn;
    this.progressBarRoot = progressBarRoot;
    this.upgradePrivacy = upgradePrivacy;
    this.upgradeTerms = upgradeTerms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received, which is the inflated layout itself and never
    // the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static DialogBuyCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the inflated root has no parent to create layout
    // params from its layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view manually keeps root as the inflated layout. With true,
    // LayoutInflater would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_buy_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyCoinsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Each failed check breaks out of this labeled block with id still set to the lookup that
    // failed. So the throw below runs only when a view is missing, while the return inside ends
    // the method when all eight are found.
    missingId: {
      id = R.id.buyCoinsBtn;
      Button buyCoinsBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsBtn == null) {
        break missingId;
      }

      id = R.id.buyCoinsSlot1;
      BuyCoinsSlot buyCoinsSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot1 == null) {
        break missingId;
      }

      id = R.id.buyCoinsSlot2;
      BuyCoinsSlot buyCoinsSlot2 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot2 == null) {
        break missingId;
      }

      id = R.id.buyCoinsSlot3;
      BuyCoinsSlot buyCoinsSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot3 == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.progressBarRoot;
      FrameLayout progressBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRoot == null) {
        break missingId;
      }

      id = R.id.upgradePrivacy;
      AppCompatTextView upgradePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (upgradePrivacy == null) {
        break missingId;
      }

      id = R.id.upgradeTerms;
      AppCompatTextView upgradeTerms = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTerms == null) {
        break missingId;
      }

      return new DialogBuyCoinsBinding((FrameLayout) rootView, buyCoinsBtn, buyCoinsSlot1,
          buyCoinsSlot2, buyCoinsSlot3, closeBtn, progressBarRoot, upgradePrivacy, upgradeTerms);
    }
    // If buyCoinsSlot2 is absent, for example, id still holds R.id.buyCoinsSlot2 and the message
    // names it in package:type/entry form. Later lookups never run, so only the first gap is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
