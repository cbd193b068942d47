/*
 * Binds the fourteen required children of a third dialog layout to typed final fields. Several of
 * these are custom or library widgets, not plain framework views. Each inflate overload inflates
 * the layout resource and hands the root to bind. bind resolves every child by id in a fixed order
 * and builds the binding only after all are found. A tree that lacks any required child fails in
 * bind with an exception naming the first missing id. Callers therefore always receive a fully
 * populated object whose getRoot is the FrameLayout bind was given.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.SlowScrollingViewPager;
import com.evverel.core.view.SubscriptionPackage;
import com.google.android.material.tabs.TabLayout;

/**
 * Immutable once built: every field is final and set only by the private constructor that bind
 * calls.
 */
public final class DialogSubscriptionUpgradeBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same view bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView subscriptionDescriptionBottom;

  @NonNull
  public final TextView subscriptionDescriptionTop;

  @NonNull
  public final FrameLayout subscriptionPogressBarRoot;

  @NonNull
  public final Button subscriptionUpgradeActionBtn;

  @NonNull
  public final LinearLayout subscriptionUpgradeBottomBlock;

  @NonNull
  public final AppCompatImageView subscriptionUpgradeCloseBtn;

  /**
   * The three package fields are resolved by separate ids, and bind fails if any one of them is
   * absent.
   */
  @NonNull
  public final SubscriptionPackage subscriptionUpgradePackage1;

  @NonNull
  public final SubscriptionPackage subscriptionUpgradePackage2;

  @NonNull
  public final SubscriptionPackage subscriptionUpgradePackage3;

  @NonNull
  public final LinearLayout subscriptionUpgradePackagesContainer;

  @NonNull
  public final AppCompatTextView subscriptionUpgradePrivacy;

  @NonNull
  public final TabLayout subscriptionUpgradeTabLayout;

  @NonNull
  public final AppCompatTextView subscriptionUpgradeTerms;

  @NonNull
  public final SlowScrollingViewPager subscriptionUpgradeViewPager;

  /**
   * Private, so construction goes only through bind, which supplies only values it has already
   * checked for null.
   */
  private DialogSubscriptionUpgradeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView subscriptionDescriptionBottom,
      @NonNull TextView subscriptionDescriptionTop,
      @NonNull FrameLayout subscriptionPogressBarRoot, @NonNull Button subscriptionUpgradeActionBtn,
      @NonNull LinearLayout subscriptionUpgradeBottomBlock,
      @NonNull AppCompatImageView subscriptionUpgradeCloseBtn,
      @NonNull SubscriptionPackage subscriptionUpgradePackage1,
      @NonNull SubscriptionPackage subscriptionUpgradePackage2,
      @NonNull SubscriptionPackage subscriptionUpgradePackage3,
      @NonNull LinearLayout subscriptionUpgradePackagesContainer,
      @NonNull AppCompatTextView subscriptionUpgradePrivacy,
      @NonNull TabLayout subscriptionUpgradeTabLayout, @NonNull AppCompatTextView subscriptionUpgradeTerms,
      @NonNull SlowScrollingViewPager subscriptionUpgradeViewPager) {
    this.rootView = rootView;
    this.subscriptionDescriptionBottom = subscriptionDescriptionBottom;
    this.subscriptionDescriptionTop = subscriptionDescriptionTop;
    this.subscriptionPogressBarRoot = subscriptionPogressBarRoot;
    this.subscriptionUpgradeActionBtn = subscriptionUpgradeActionBtn;
    this.subscriptionUpgradeBottomBlock = subscriptionUpgradeBottomBlock;
    this.subscriptionUpgradeCloseBtn = subscriptionUpgradeCloseBtn;
    this.subscriptionUpgradePackage1 = subscriptionUpgradePackage1;
    this.subscriptionUpgradePackage2 = subscriptionUpgradePackage2;
    this.subscriptionUpgradePackage3 = subscriptionUpgradePackage3;
    this.subscriptionUpgradePackagesContainer = subscriptionUpgradePackagesContainer;
    this.subscriptionUpgradePrivacy = subscriptionUpgradePrivacy;
    this.subscriptionUpgradeTabLayout = subscriptionUpgradeTabLayout;
    this.subscriptionUpgradeTerms = subscriptionUpgradeTerms;
    this.subscriptionUpgradeViewPager = subscriptionUpgradeViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachment off, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout parameters that match its future container; false stops
    // the inflater from attaching it.
    View root = inflater.inflate(R.layout.dialog_subscription_upgrade, parent, false);
    // The caller's flag decides attachment, which is done manually after inflation; when the flag
    // is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so newly inflated trees pass exactly the same checks as
    // trees handed directly to bind.
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Serves as a single exit for all fourteen checks. A break leaves the failing id in id and
    // jumps past the return to the throw.
    missingId: {
      id = R.id.subscriptionDescriptionBottom;
      // Searches only the descendants of rootView, never rootView itself, and returns null when no
      // view there has the id.
      TextView subscriptionDescriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescriptionBottom == null) {
        break missingId;
      }

      id = R.id.subscriptionDescriptionTop;
      TextView subscriptionDescriptionTop = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescriptionTop == null) {
        break missingId;
      }

      id = R.id.subscriptionPogressBarRoot;
      FrameLayout subscriptionPogressBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPogressBarRoot == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeActionBtn;
      Button subscriptionUpgradeActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeActionBtn == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeBottomBlock;
      LinearLayout subscriptionUpgradeBottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeBottomBlock == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeCloseBtn;
      AppCompatImageView subscriptionUpgradeCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeCloseBtn == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradePackage1;
      // The lookup is generic, so the result is cast to the declared type on assignment. If the
      // view carrying this id were of another class, this line would throw ClassCastException
      // rather than take the missing-id path.
      SubscriptionPackage subscriptionUpgradePackage1 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradePackage1 == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradePackage2;
      SubscriptionPackage subscriptionUpgradePackage2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradePackage2 == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradePackage3;
      SubscriptionPackage subscriptionUpgradePackage3 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradePackage3 == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradePackagesContainer;
      LinearLayout subscriptionUpgradePackagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradePackagesContainer == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradePrivacy;
      AppCompatTextView subscriptionUpgradePrivacy = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradePrivacy == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeTabLayout;
      // Same typed assignment: a view found here must be a TabLayout, or the cast fails before the
      // null check is reached.
      TabLayout subscriptionUpgradeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeTabLayout == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeTerms;
      AppCompatTextView subscriptionUpgradeTerms = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeTerms == null) {
        break missingId;
      }

      id = R.id.subscriptionUpgradeViewPager;
      // Final lookup. Passing its null check means every required child exists and the constructor
      // can be called.
      SlowScrollingViewPager subscriptionUpgradeViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionUpgradeViewPager == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is handed a view that is not a
      // FrameLayout, even if all children were found.
      return new DialogSubscriptionUpgradeBinding((FrameLayout) rootView,
          subscriptionDescriptionBottom, subscriptionDescriptionTop, subscriptionPogressBarRoot,
          subscriptionUpgradeActionBtn, subscriptionUpgradeBottomBlock, subscriptionUpgradeCloseBtn,
          subscriptionUpgradePackage1, subscriptionUpgradePackage2, subscriptionUpgradePackage3,
          subscriptionUpgradePackagesContainer, subscriptionUpgradePrivacy,
          subscriptionUpgradeTabLayout, subscriptionUpgradeTerms, subscriptionUpgradeViewPager);
    }
    // Converts the numeric id into its resource name. With both Package1 and Package3 absent, the
    // message names Package1, since lookups stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a required view that resolved to null; no partially built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
