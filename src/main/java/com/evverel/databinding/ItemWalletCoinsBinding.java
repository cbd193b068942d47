/*
 * Binds an inflated LinearLayout-rooted layout to a text view and two ViewStub placeholders, so
 * callers can reach them without repeated lookups. inflate loads the layout, optionally attaches
 * it, and passes the root to bind. bind resolves each child in a fixed order and builds the
 * binding only when all three exist.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemWalletCoinsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView coinDescriptionTextView;

  @NonNull
  public final ViewStub coinsRankStub;

  @NonNull
  public final ViewStub coinsStub;

  private ItemWalletCoinsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView coinDescriptionTextView, @NonNull ViewStub coinsRankStub,
      @NonNull ViewStub coinsStub) {
    this.rootView = rootView;
    this.coinDescriptionTextView = coinDescriptionTextView;
    this.coinsRankStub = coinsRankStub;
    this.coinsStub = coinsStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_wallet_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this labeled block to the shared throw
    // below. The ids are checked in order, so if several views are missing only the first,
    // coinDescriptionTextView, is reported.
    missingId: {
      AppCompatTextView coinDescriptionTextView = ViewBindings.findChildViewById(rootView, R.id.coinDescriptionTextView);
      if (coinDescriptionTextView == null) {
        id = R.id.coinDescriptionTextView;
        break missingId;
      }
      ViewStub coinsRankStub = ViewBindings.findChildViewById(rootView, R.id.coinsRankStub);
      if (coinsRankStub == null) {
        id = R.id.coinsRankStub;
        break missingId;
      }
      ViewStub coinsStub = ViewBindings.findChildViewById(rootView, R.id.coinsStub);
      if (coinsStub == null) {
        id = R.id.coinsStub;
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemWalletCoinsBinding((LinearLayout) rootView, coinDescriptionTextView,
          coinsRankStub, coinsStub);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
