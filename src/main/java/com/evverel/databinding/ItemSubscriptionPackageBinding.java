/*
 * Binds the subscription package item, rooted in a FrameLayout, to typed fields: two background
 * frames, a main container, and five text views for the period, the popular label and the prices.
 * inflate builds the tree from R.layout.item_subscription_package and passes it to bind. bind
 * resolves all eight IDs in field order. The first absent ID aborts with a NullPointerException
 * naming it. Otherwise bind returns one holder with every field set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemSubscriptionPackageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout subscriptionPackageActiveBackground;

  @NonNull
  public final FrameLayout subscriptionPackageDefaultBackground;

  @NonNull
  public final LinearLayout subscriptionPackageMainContainer;

  @NonNull
  public final TextView subscriptionPackagePeriodName;

  @NonNull
  public final TextView subscriptionPackagePeriodValue;

  @NonNull
  public final AppCompatTextView subscriptionPackagePopularLabel;

  @NonNull
  public final AppCompatTextView subscriptionPackagePrice;

  @NonNull
  public final TextView subscriptionPackagePricePerWeek;

  private ItemSubscriptionPackageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout subscriptionPackageActiveBackground,
      @NonNull FrameLayout subscriptionPackageDefaultBackground,
      @NonNull LinearLayout subscriptionPackageMainContainer,
      @NonNull TextView subscriptionPackagePeriodName,
      @NonNull TextView subscriptionPackagePeriodValue,
      @NonNull AppCompatTextView subscriptionPackagePopularLabel,
      @NonNull AppCompatTextView subscriptionPackagePrice,
      @NonNull TextView subscriptionPackagePricePerWeek) {
    this.rootView = rootView;
    this.subscriptionPackageActiveBackground = subscriptionPackageActiveBackground;
    this.subscriptionPackageDefaultBackground = subscriptionPackageDefaultBackground;
    this.subscriptionPackageMainContainer = subscriptionPackageMainContainer;
    this.subscriptionPackagePeriodName = subscriptionPackagePeriodName;
    this.subscriptionPackagePeriodValue = subscriptionPackagePeriodValue;
    this.subscriptionPackagePopularLabel = subscriptionPackagePopularLabel;
    this.subscriptionPackagePrice = subscriptionPackagePrice;
    this.subscriptionPackagePricePerWeek = subscriptionPackagePricePerWeek;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root therefore has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done by addView
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_subscription_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionPackageBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Every null check breaks to the throw after this block. id is assigned before each lookup, so
    // the message names exactly the view that failed.
    missingId: {
      id = R.id.subscriptionPackageActiveBackground;
      FrameLayout subscriptionPackageActiveBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackageActiveBackground == null) {
        break missingId;
      }

      id = R.id.subscriptionPackageDefaultBackground;
      FrameLayout subscriptionPackageDefaultBackground = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackageDefaultBackground == null) {
        break missingId;
      }

      id = R.id.subscriptionPackageMainContainer;
      LinearLayout subscriptionPackageMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackageMainContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionPackagePeriodName;
      TextView subscriptionPackagePeriodName = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackagePeriodName == null) {
        break missingId;
      }

      id = R.id.subscriptionPackagePeriodValue;
      TextView subscriptionPackagePeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackagePeriodValue == null) {
        break missingId;
      }

      id = R.id.subscriptionPackagePopularLabel;
      AppCompatTextView subscriptionPackagePopularLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackagePopularLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionPackagePrice;
      AppCompatTextView subscriptionPackagePrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackagePrice == null) {
        break missingId;
      }

      id = R.id.subscriptionPackagePricePerWeek;
      TextView subscriptionPackagePricePerWeek = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPackagePricePerWeek == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemSubscriptionPackageBinding((FrameLayout) rootView,
          subscriptionPackageActiveBackground, subscriptionPackageDefaultBackground,
          subscriptionPackageMainContainer, subscriptionPackagePeriodName,
          subscriptionPackagePeriodValue, subscriptionPackagePopularLabel, subscriptionPackagePrice,
          subscriptionPackagePricePerWeek);
    }
    // Runs only after a break. getResourceName maps the failing id to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
