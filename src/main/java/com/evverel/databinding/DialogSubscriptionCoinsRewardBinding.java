/*
 * Binds the dialog_subscription_coins_reward layout: a coin box, a background view, two side views
 * and two message texts, plus the root ConstraintLayout itself. inflate builds the tree and passes
 * its root to bind, which checks the six child views in order and throws on the first missing id.
 * The root container is not looked up. It is taken straight from rootView, so it and getRoot()
 * refer to the same object. Each field is final and set once by the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogSubscriptionCoinsRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as earnCoinsRootContainer; both fields hold the same
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout coinBox;

  @NonNull
  public final View earnCoinsBackground;

  /**
   * Not found by id lookup: bind casts rootView itself, so this field can never be missing, but
   * the root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout earnCoinsRootContainer;

  /**
   * firstSide is an ImageView and secondSide a FrameLayout; the lookups cast to these classes, so
   * a view of another class with either id throws ClassCastException.
   */
  @NonNull
  public final ImageView firstSide;

  @NonNull
  public final FrameLayout secondSide;

  @NonNull
  public final AppCompatTextView tvDescriptionsMessageLine;

  @NonNull
  public final AppCompatTextView tvFirstMessageLine;

  private DialogSubscriptionCoinsRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout coinBox, @NonNull View earnCoinsBackground,
      @NonNull ConstraintLayout earnCoinsRootContainer, @NonNull ImageView firstSide,
      @NonNull FrameLayout secondSide, @NonNull AppCompatTextView tvDescriptionsMessageLine,
      @NonNull AppCompatTextView tvFirstMessageLine) {
    this.rootView = rootView;
    this.coinBox = coinBox;
    this.earnCoinsBackground = earnCoinsBackground;
    this.earnCoinsRootContainer = earnCoinsRootContainer;
    this.firstSide = firstSide;
    this.secondSide = secondSide;
    this.tvDescriptionsMessageLine = tvDescriptionsMessageLine;
    this.tvFirstMessageLine = tvFirstMessageLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionCoinsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionCoinsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; the optional addView below
    // attaches it to parent.
    View root = inflater.inflate(R.layout.dialog_subscription_coins_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionCoinsRewardBinding bind(@NonNull View rootView) {
    int id;
    // Each child lookup assigns id first, so a break leaves the id of the first absent view; the
    // order is coinBox, earnCoinsBackground, firstSide, secondSide, then the two texts.
    missingId: {
      id = R.id.coinBox;
      FrameLayout coinBox = ViewBindings.findChildViewById(rootView, id);
      if (coinBox == null) {
        break missingId;
      }

      id = R.id.earnCoinsBackground;
      View earnCoinsBackground = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsBackground == null) {
        break missingId;
      }

      // The root layout itself is the earnCoinsRootContainer view.
      ConstraintLayout earnCoinsRootContainer = (ConstraintLayout) rootView;

      // The root step sets no id, which is safe because it cannot break out; id changes again here
      // for the next lookup.
      id = R.id.firstSide;
      ImageView firstSide = ViewBindings.findChildViewById(rootView, id);
      if (firstSide == null) {
        break missingId;
      }

      id = R.id.secondSide;
      FrameLayout secondSide = ViewBindings.findChildViewById(rootView, id);
      if (secondSide == null) {
        break missingId;
      }

      id = R.id.tvDescriptionsMessageLine;
      AppCompatTextView tvDescriptionsMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionsMessageLine == null) {
        break missingId;
      }

      id = R.id.tvFirstMessageLine;
      AppCompatTextView tvFirstMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstMessageLine == null) {
        break missingId;
      }

      // rootView is passed both as the root and, already cast, as earnCoinsRootContainer, so
      // updating one updates the view seen through the other.
      return new DialogSubscriptionCoinsRewardBinding((ConstraintLayout) rootView, coinBox,
          earnCoinsBackground, earnCoinsRootContainer, firstSide, secondSide,
          tvDescriptionsMessageLine, tvFirstMessageLine);
    }
    // Reached only by a break, so id belongs to a child lookup and never to the root; its
    // package:type/entry name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
