/*
 * Wraps the item_profile_market layout, whose root is a FrameLayout, and exposes an inner
 * LinearLayout block and an AppCompatTextView for offers. inflate produces the view tree and hands
 * it to bind. bind finds both children by id and only then calls the private constructor;
 * otherwise it throws, naming the first id that was missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemProfileMarketBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llProfileMarketBlock;

  @NonNull
  public final AppCompatTextView tvProfileMarketOffers;

  private ItemProfileMarketBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llProfileMarketBlock,
      @NonNull AppCompatTextView tvProfileMarketOffers) {
    this.rootView = rootView;
    this.llProfileMarketBlock = llProfileMarketBlock;
    this.tvProfileMarketOffers = tvProfileMarketOffers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attaching, so the root gets no layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_market, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileMarketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llProfileMarketBlock;
      // llProfileMarketBlock is checked first, so when both children are absent the exception
      // names llProfileMarketBlock, not tvProfileMarketOffers.
      LinearLayout llProfileMarketBlock = ViewBindings.findChildViewById(rootView, id);
      if (llProfileMarketBlock == null) {
        break missingId;
      }

      id = R.id.tvProfileMarketOffers;
      AppCompatTextView tvProfileMarketOffers = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileMarketOffers == null) {
        break missingId;
      }

      // The cast to FrameLayout matches getRoot's return type; a root of any other type throws
      // ClassCastException here.
      return new ItemProfileMarketBinding((FrameLayout) rootView, llProfileMarketBlock,
          tvProfileMarketOffers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
