/*
 * Binds the fourteen required children of a second dialog layout to typed final fields, so callers
 * never repeat id lookups. Inflation goes through either inflate overload, which always ends in
 * bind on the freshly inflated root. bind can also be called on a tree the caller inflated
 * elsewhere, provided its root is a FrameLayout. bind checks every child in a fixed order and
 * builds the object only when none is missing. Otherwise it throws a NullPointerException naming
 * the first absent id, so no half-built binding ever reaches callers.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogSubscriptionOfferBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view handed to bind, narrowed to FrameLayout by the cast
   * there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final Button continueBtn;

  /**
   * The seven description fields are looked up one by one, 0 through 6, and each must be present
   * for bind to succeed.
   */
  @NonNull
  public final EmojiAppCompatTextView description0;

  @NonNull
  public final EmojiAppCompatTextView description1;

  @NonNull
  public final EmojiAppCompatTextView description2;

  @NonNull
  public final EmojiAppCompatTextView description3;

  @NonNull
  public final EmojiAppCompatTextView description4;

  @NonNull
  public final EmojiAppCompatTextView description5;

  @NonNull
  public final EmojiAppCompatTextView description6;

  @NonNull
  public final TextView periodForFreeText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subscriptionOfferTitle;

  @NonNull
  public final FrameLayout subscriptionProgressBar;

  @NonNull
  public final LinearLayout subscriptionUpgradeBottomBlock;

  /**
   * Only bind calls this, after confirming each view is non-null, which is what keeps the NonNull
   * promise on every public field.
   */
  private DialogSubscriptionOfferBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull Button continueBtn,
      @NonNull EmojiAppCompatTextView description0, @NonNull EmojiAppCompatTextView description1,
      @NonNull EmojiAppCompatTextView description2, @NonNull EmojiAppCompatTextView description3,
      @NonNull EmojiAppCompatTextView description4, @NonNull EmojiAppCompatTextView description5,
      @NonNull EmojiAppCompatTextView description6, @NonNull TextView periodForFreeText,
      @NonNull TextView priceText, @NonNull TextView subscriptionOfferTitle,
      @NonNull FrameLayout subscriptionProgressBar,
      @NonNull LinearLayout subscriptionUpgradeBottomBlock) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.description0 = description0;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.description4 = description4;
    this.description5 = description5;
    this.description6 = description6;
    this.periodForFreeText = periodForFreeText;
    this.priceText = priceText;
    this.subscriptionOfferTitle = subscriptionOfferTitle;
    this.subscriptionProgressBar = subscriptionProgressBar;
    this.subscriptionUpgradeBottomBlock = subscriptionUpgradeBottomBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment; the returned root is
    // detached and has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout parameters matching that container,
    // while false keeps the inflater from attaching it.
    View root = inflater.inflate(R.layout.dialog_subscription_offer, parent, false);
    // Attachment happens here instead, only on request. A null parent is acceptable only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths meet here, so inflated and externally supplied trees face the same
    // presence checks.
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a shared exit. Any break leaves id set to the lookup that failed,
    // and control skips the return to reach the throw below.
    missingId: {
      id = R.id.closeBtn;
      // The lookup covers descendants of rootView but not rootView itself, returning null when
      // none carries this id.
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.description0;
      // Lookup order decides which id is reported. If description0 and description4 were both
      // missing, the message names description0, because the block is left at the first miss.
      EmojiAppCompatTextView description0 = ViewBindings.findChildViewById(rootView, id);
      if (description0 == null) {
        break missingId;
      }

      id = R.id.description1;
      EmojiAppCompatTextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      EmojiAppCompatTextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      EmojiAppCompatTextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.description4;
      EmojiAppCompatTextView description4 = ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      id = R.id.description5;
      EmojiAppCompatTextView description5 = ViewBindings.findChildViewById(rootView, id);
      if (description5 == null) {
        break missingId;
      }

      id = R.id.description6;
      EmojiAppCompatTextView description6 = ViewBindings.findChildViewById(rootView, id);
      if (description6 == null) {
        break missingId;
      }

      id = R.id.periodForFreeText;
      TextView periodForFreeText = ViewBindings.findChildViewById(rootView, id);
      if (periodForFreeText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.subscriptionOfferTitle;
      TextView subscriptionOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOfferTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionProgressBar;
      FrameLayout subscriptionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProgressBar == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeBottomBlock;
      // Last check. Getting past it means all fourteen views exist, so the constructor below
      // receives no nulls.
      LinearLayout subscriptionUpgradeBottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeBottomBlock == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind was handed a view that is not a
      // FrameLayout, even when every child was found.
      return new DialogSubscriptionOfferBinding((FrameLayout) rootView, closeBtn, continueBtn,
          description0, description1, description2, description3, description4, description5,
          description6, periodForFreeText, priceText, subscriptionOfferTitle,
          subscriptionProgressBar, subscriptionUpgradeBottomBlock);
    }
    // getResourceName converts the stored numeric id into a readable resource name, so the message
    // identifies the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException because a required view resolved to null. Callers get either
    // a complete binding or this exception, never a partial result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
