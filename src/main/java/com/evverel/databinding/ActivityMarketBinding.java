/*
 * Holds the market screen's views, with a FrameLayout as the root: an app bar, a toolbar, an earn
 * label, a list of offers and a coins title. inflate inflates the layout and hands it to bind, and
 * bind can also be called on a tree that already exists. bind requires all five views and checks
 * them in a fixed order: appBar, etvMarketEarn, marketToolbar, rvMarketOffers, tvMarketCoinsTitle.
 * It throws NullPointerException for the first one it does not find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMarketBinding implements ViewBinding {
  /**
   * This field is private and is returned by getRoot typed as FrameLayout, so callers get the
   * concrete layout type without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final EmojiAppCompatTextView etvMarketEarn;

  @NonNull
  public final Toolbar marketToolbar;

  @NonNull
  public final RecyclerView rvMarketOffers;

  @NonNull
  public final AppCompatTextView tvMarketCoinsTitle;

  private ActivityMarketBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull EmojiAppCompatTextView etvMarketEarn, @NonNull Toolbar marketToolbar,
      @NonNull RecyclerView rvMarketOffers, @NonNull AppCompatTextView tvMarketCoinsTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.etvMarketEarn = etvMarketEarn;
    this.marketToolbar = marketToolbar;
    this.rvMarketOffers = rvMarketOffers;
    this.tvMarketCoinsTitle = tvMarketCoinsTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent and attaches nothing. The caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. Attaching is left to the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketBinding bind(@NonNull View rootView) {
    int id;
    // If any lookup fails, the break skips construction, and id still holds the id that was not
    // found. For example, a layout without marketToolbar reports marketToolbar, and the later two
    // lookups are never made.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.etvMarketEarn;
      EmojiAppCompatTextView etvMarketEarn = ViewBindings.findChildViewById(rootView, id);
      if (etvMarketEarn == null) {
        break missingId;
      }

      id = R.id.marketToolbar;
      Toolbar marketToolbar = ViewBindings.findChildViewById(rootView, id);
      if (marketToolbar == null) {
        break missingId;
      }

      id = R.id.rvMarketOffers;
      RecyclerView rvMarketOffers = ViewBindings.findChildViewById(rootView, id);
      if (rvMarketOffers == null) {
        break missingId;
      }

      id = R.id.tvMarketCoinsTitle;
      AppCompatTextView tvMarketCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketCoinsTitle == null) {
        break missingId;
      }

      // The root is cast only after all five views are found. A root that is not a FrameLayout
      // therefore throws ClassCastException instead of the missing-view exception.
      return new ActivityMarketBinding((FrameLayout) rootView, appBar, etvMarketEarn, marketToolbar,
          rvMarketOffers, tvMarketCoinsTitle);
    }
    // The exception message joins a fixed prefix with the resource name of the id left in id when
    // the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
