/*
 * Gives callers typed access to the children of one dialog layout through final fields. Both
 * inflate overloads build the view tree from the layout resource and pass it to bind. bind looks
 * up each required child by id and calls the private constructor only once all ten are found. A
 * binding is therefore never partly filled: a tree missing any required child makes bind throw
 * instead.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogSubscriptionDiscountBinding implements ViewBinding {
  /**
   * Root of the bound tree: bind casts the view it receives to FrameLayout, and getRoot returns
   * that same object unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button claimBtn;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final EmojiAppCompatTextView descriptionSecondLine;

  @NonNull
  public final TextView discountDurationText;

  @NonNull
  public final TextView discountValue;

  @NonNull
  public final TextView priceFull;

  @NonNull
  public final TextView priceWithDiscount;

  @NonNull
  public final FrameLayout progressBarRoot;

  @NonNull
  public final AppCompatTextView upgradePrivacy;

  @NonNull
  public final AppCompatTextView upgradeTerms;

  /**
   * Private, so bind is the only way in, and every argument has already been checked for null
   * there.
   */
  private DialogSubscriptionDiscountBinding(@NonNull FrameLayout rootView, @NonNull Button claimBtn,
      @NonNull AppCompatImageView closeBtn, @NonNull EmojiAppCompatTextView descriptionSecondLine,
      @NonNull TextView discountDurationText, @NonNull TextView discountValue,
      @NonNull TextView priceFull, @NonNull TextView priceWithDiscount,
      @NonNull FrameLayout progressBarRoot, @NonNull AppCompatTextView upgradePrivacy,
      @NonNull AppCompatTextView upgradeTerms) {
    this.rootView = rootView;
    this.claimBtn = claimBtn;
    this.closeBtn = closeBtn;
    this.descriptionSecondLine = descriptionSecondLine;
    this.discountDurationText = discountDurationText;
    this.discountValue = discountValue;
    this.priceFull = priceFull;
    this.priceWithDiscount = priceWithDiscount;
    this.progressBarRoot = progressBarRoot;
    this.upgradePrivacy = upgradePrivacy;
    this.upgradeTerms = upgradeTerms;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters suited to it; passing
    // false always defers attachment to the next step.
    View root = inflater.inflate(R.layout.dialog_subscription_discount, parent, false);
    // Attaching after inflation leaves attachment under the caller's flag, and bind behaves the
    // same either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionDiscountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed,
    // skipping the return and falling through to the error path below.
    missingId: {
      id = R.id.claimBtn;
      // Searches the children of rootView rather than rootView itself, and yields null when none
      // of them has this id.
      Button claimBtn = ViewBindings.findChildViewById(rootView, id);
      if (claimBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.descriptionSecondLine;
      EmojiAppCompatTextView descriptionSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSecondLine == null) {
        break missingId;
      }

      id = R.id.discountDurationText;
      TextView discountDurationText = ViewBindings.findChildViewById(rootView, id);
      if (discountDurationText == null) {
        break missingId;
      }

      id = R.id.discountValue;
      TextView discountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountValue == null) {
        break missingId;
      }

      id = R.id.priceFull;
      TextView priceFull = ViewBindings.findChildViewById(rootView, id);
      if (priceFull == null) {
        break missingId;
      }

      id = R.id.priceWithDiscount;
      TextView priceWithDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceWithDiscount == null) {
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

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new DialogSubscriptionDiscountBinding((FrameLayout) rootView, claimBtn, closeBtn,
          descriptionSecondLine, discountDurationText, discountValue, priceFull, priceWithDiscount,
          progressBarRoot, upgradePrivacy, upgradeTerms);
    }
    // Turns the numeric id into its full resource name for the message. Lookups stop at the first
    // miss, so if claimBtn and closeBtn were both absent, only the claimBtn id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
