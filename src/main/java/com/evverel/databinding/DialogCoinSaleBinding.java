/*
 * Gives typed access to the views of the dialog_coin_sale layout, either by inflating it or by
 * binding an inflated root. The inflate overloads hand the new root to bind. bind looks up nine
 * views below it in a fixed order, checks each for null, and either builds an immutable holder or
 * throws an exception naming the first missing ID. Because bind casts the root, that root must be
 * a LinearLayout.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

/**
 * Only bind can create instances, so each field is guaranteed non-null once a binding exists;
 * callers read the fields directly rather than calling findViewById again.
 */
public final class DialogCoinSaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView coinSaleDialogBtn1;

  @NonNull
  public final AppCompatTextView coinSaleDialogBtn2;

  @NonNull
  public final AppCompatTextView coinSaleDialogBtn3;

  @NonNull
  public final LinearLayout coinSaleRow1;

  @NonNull
  public final LinearLayout coinSaleRow2;

  @NonNull
  public final LinearLayout coinSaleRow3;

  @NonNull
  public final AppCompatTextView coinSaleTitle;

  @NonNull
  public final LinearLayout rewardedVideoRow;

  @NonNull
  public final AppCompatTextView rewardedVideoTitle;

  private DialogCoinSaleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView coinSaleDialogBtn1, @NonNull AppCompatTextView coinSaleDialogBtn2,
      @NonNull AppCompatTextView coinSaleDialogBtn3, @NonNull LinearLayout coinSaleRow1,
      @NonNull LinearLayout coinSaleRow2, @NonNull LinearLayout coinSaleRow3,
      @NonNull AppCompatTextView coinSaleTitle, @NonNull LinearLayout rewardedVideoRow,
      @NonNull AppCompatTextView rewardedVideoTitle) {
    this.rootView = rootView;
    this.coinSaleDialogBtn1 = coinSaleDialogBtn1;
    this.coinSaleDialogBtn2 = coinSaleDialogBtn2;
    this.coinSaleDialogBtn3 = coinSaleDialogBtn3;
    this.coinSaleRow1 = coinSaleRow1;
    this.coinSaleRow2 = coinSaleRow2;
    this.coinSaleRow3 = coinSaleRow3;
    this.coinSaleTitle = coinSaleTitle;
    this.rewardedVideoRow = rewardedVideoRow;
    this.rewardedVideoTitle = rewardedVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind, the top of the inflated layout, which is what
    // callers set as dialog content.
    return rootView;
  }

  @NonNull
  public static DialogCoinSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root's layout attributes have no parent to be
    // applied against until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating with false. This way the view passed to bind is
    // the layout root, not the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_coin_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinSaleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks out of this block with id left at that lookup's ID, so the
    // code after the block only runs for a missing view.
    missingId: {
      id = R.id.coinSaleDialogBtn1;
      AppCompatTextView coinSaleDialogBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleDialogBtn1 == null) {
        break missingId;
      }

      id = R.id.coinSaleDialogBtn2;
      AppCompatTextView coinSaleDialogBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleDialogBtn2 == null) {
        break missingId;
      }

      id = R.id.coinSaleDialogBtn3;
      AppCompatTextView coinSaleDialogBtn3 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleDialogBtn3 == null) {
        break missingId;
      }

      id = R.id.coinSaleRow1;
      LinearLayout coinSaleRow1 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleRow1 == null) {
        break missingId;
      }

      id = R.id.coinSaleRow2;
      LinearLayout coinSaleRow2 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleRow2 == null) {
        break missingId;
      }

      id = R.id.coinSaleRow3;
      LinearLayout coinSaleRow3 = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleRow3 == null) {
        break missingId;
      }

      id = R.id.coinSaleTitle;
      AppCompatTextView coinSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinSaleTitle == null) {
        break missingId;
      }

      id = R.id.rewardedVideoRow;
      LinearLayout rewardedVideoRow = ViewBindings.findChildViewById(rootView, id);
      if (rewardedVideoRow == null) {
        break missingId;
      }

      id = R.id.rewardedVideoTitle;
      AppCompatTextView rewardedVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardedVideoTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all nine
      // child views were found.
      return new DialogCoinSaleBinding((LinearLayout) rootView, coinSaleDialogBtn1,
          coinSaleDialogBtn2, coinSaleDialogBtn3, coinSaleRow1, coinSaleRow2, coinSaleRow3,
          coinSaleTitle, rewardedVideoRow, rewardedVideoTitle);
    }
    // getResourceName turns the numeric ID into a readable name. If coinSaleRow2 were absent, for
    // example, the message would name coinSaleRow2 and the lookups after it would not run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
