/*
 * Binds the item_earn_coins_footer layout, a LinearLayout root holding a title text view and five
 * link text views, to typed fields. Both inflate overloads end in bind, which finds each child by
 * ID and builds the binding only once all six are present. The fields are final and the
 * constructor private, so the view references cannot change after bind returns.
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

public final class ItemEarnCoinsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The link fields are declared and looked up in alphabetical order of their names, not in
   * ordinal order: Fifth, First, Fourth, Second, Third.
   */
  @NonNull
  public final AppCompatTextView earnCoinsFooterFifthLink;

  @NonNull
  public final AppCompatTextView earnCoinsFooterFirstLink;

  @NonNull
  public final AppCompatTextView earnCoinsFooterFourthLink;

  @NonNull
  public final AppCompatTextView earnCoinsFooterSecondLink;

  @NonNull
  public final AppCompatTextView earnCoinsFooterThirdLink;

  @NonNull
  public final AppCompatTextView earnCoinsFooterTitle;

  private ItemEarnCoinsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView earnCoinsFooterFifthLink,
      @NonNull AppCompatTextView earnCoinsFooterFirstLink,
      @NonNull AppCompatTextView earnCoinsFooterFourthLink,
      @NonNull AppCompatTextView earnCoinsFooterSecondLink,
      @NonNull AppCompatTextView earnCoinsFooterThirdLink,
      @NonNull AppCompatTextView earnCoinsFooterTitle) {
    this.rootView = rootView;
    this.earnCoinsFooterFifthLink = earnCoinsFooterFifthLink;
    this.earnCoinsFooterFirstLink = earnCoinsFooterFirstLink;
    this.earnCoinsFooterFourthLink = earnCoinsFooterFourthLink;
    this.earnCoinsFooterSecondLink = earnCoinsFooterSecondLink;
    this.earnCoinsFooterThirdLink = earnCoinsFooterThirdLink;
    this.earnCoinsFooterTitle = earnCoinsFooterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEarnCoinsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the result is detached and the
    // caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEarnCoinsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns this layout's root rather than the parent;
    // the parent still supplies layout params, and the add is done on the next line.
    View root = inflater.inflate(R.layout.item_earn_coins_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEarnCoinsFooterBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; because the order is alphabetical, a layout lacking both
    // the first and fifth links reports earnCoinsFooterFifthLink, since that lookup runs first.
    int id;
    missingId: {
      id = R.id.earnCoinsFooterFifthLink;
      AppCompatTextView earnCoinsFooterFifthLink = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterFifthLink == null) {
        break missingId;
      }

      id = R.id.earnCoinsFooterFirstLink;
      AppCompatTextView earnCoinsFooterFirstLink = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterFirstLink == null) {
        break missingId;
      }

      id = R.id.earnCoinsFooterFourthLink;
      AppCompatTextView earnCoinsFooterFourthLink = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterFourthLink == null) {
        break missingId;
      }

      id = R.id.earnCoinsFooterSecondLink;
      AppCompatTextView earnCoinsFooterSecondLink = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterSecondLink == null) {
        break missingId;
      }

      id = R.id.earnCoinsFooterThirdLink;
      AppCompatTextView earnCoinsFooterThirdLink = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterThirdLink == null) {
        break missingId;
      }

      id = R.id.earnCoinsFooterTitle;
      AppCompatTextView earnCoinsFooterTitle = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsFooterTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout happens only here, after all six lookups, so a wrong root
      // type surfaces as ClassCastException.
      return new ItemEarnCoinsFooterBinding((LinearLayout) rootView, earnCoinsFooterFifthLink,
          earnCoinsFooterFirstLink, earnCoinsFooterFourthLink, earnCoinsFooterSecondLink,
          earnCoinsFooterThirdLink, earnCoinsFooterTitle);
    }
    // Reached only by a break; the thrown NullPointerException names the missing view by its
    // resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
