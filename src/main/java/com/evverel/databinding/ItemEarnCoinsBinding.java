/*
 * Binds the item_earn_coins layout, rooted in a ConstraintLayout, to typed fields for eight
 * descendant views. The inflate overloads create the root and hand it to bind, and bind can also
 * be called on a view inflated elsewhere. bind checks each ID in turn and stops at the first one
 * absent, so a binding is constructed only when all eight are present. The root cast happens last.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemEarnCoinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView earnCoinsDescription;

  @NonNull
  public final View earnCoinsDivider;

  @NonNull
  public final ImageView earnCoinsIcon;

  @NonNull
  public final LinearLayout earnCoinsTextContainer;

  @NonNull
  public final AppCompatTextView earnCoinsTitle;

  @NonNull
  public final AppCompatTextView earnCoinsTotal;

  @NonNull
  public final LinearLayout earnCoinsTotalContainer;

  /**
   * Shares its ID name with the coin image in the item_coins layout; each binding looks the ID up
   * only under its own root, so the two never clash.
   */
  @NonNull
  public final ImageView walletCoinImageView;

  private ItemEarnCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView earnCoinsDescription, @NonNull View earnCoinsDivider,
      @NonNull ImageView earnCoinsIcon, @NonNull LinearLayout earnCoinsTextContainer,
      @NonNull AppCompatTextView earnCoinsTitle, @NonNull AppCompatTextView earnCoinsTotal,
      @NonNull LinearLayout earnCoinsTotalContainer, @NonNull ImageView walletCoinImageView) {
    this.rootView = rootView;
    this.earnCoinsDescription = earnCoinsDescription;
    this.earnCoinsDivider = earnCoinsDivider;
    this.earnCoinsIcon = earnCoinsIcon;
    this.earnCoinsTextContainer = earnCoinsTextContainer;
    this.earnCoinsTitle = earnCoinsTitle;
    this.earnCoinsTotal = earnCoinsTotal;
    this.earnCoinsTotalContainer = earnCoinsTotalContainer;
    this.walletCoinImageView = walletCoinImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEarnCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, and the view
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEarnCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value as the layout root, which bind needs;
    // attaching, if asked, is done by hand right after.
    View root = inflater.inflate(R.layout.item_earn_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEarnCoinsBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up; after a break it is the ID of the first missing
    // view, for example earnCoinsTitle if the description, divider, icon and text container were
    // found but the title was not.
    int id;
    missingId: {
      id = R.id.earnCoinsDescription;
      AppCompatTextView earnCoinsDescription = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsDescription == null) {
        break missingId;
      }

      id = R.id.earnCoinsDivider;
      View earnCoinsDivider = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsDivider == null) {
        break missingId;
      }

      id = R.id.earnCoinsIcon;
      ImageView earnCoinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsIcon == null) {
        break missingId;
      }

      id = R.id.earnCoinsTextContainer;
      LinearLayout earnCoinsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsTextContainer == null) {
        break missingId;
      }

      id = R.id.earnCoinsTitle;
      AppCompatTextView earnCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsTitle == null) {
        break missingId;
      }

      id = R.id.earnCoinsTotal;
      AppCompatTextView earnCoinsTotal = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsTotal == null) {
        break missingId;
      }

      id = R.id.earnCoinsTotalContainer;
      LinearLayout earnCoinsTotalContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsTotalContainer == null) {
        break missingId;
      }

      id = R.id.walletCoinImageView;
      ImageView walletCoinImageView = ViewBindings.findChildViewById(rootView, id);
      if (walletCoinImageView == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed, and the ConstraintLayout cast throws
      // ClassCastException if the passed view is of another type.
      return new ItemEarnCoinsBinding((ConstraintLayout) rootView, earnCoinsDescription,
          earnCoinsDivider, earnCoinsIcon, earnCoinsTextContainer, earnCoinsTitle, earnCoinsTotal,
          earnCoinsTotalContainer, walletCoinImageView);
    }
    // Resolves the ID to its full resource name for the message; getResourceName itself throws if
    // the view's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
