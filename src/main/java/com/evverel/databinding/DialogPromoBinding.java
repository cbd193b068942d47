/*
 * Binds the dialog_promo layout to a DialogPromoBinding that holds its LinearLayout root and
 * twelve required child views. Among them are an image view, a texture view, and separate
 * single-button and two-button containers. Inflation goes through the inflate overloads into bind.
 * bind resolves every child by id in a fixed order and builds the binding only if all twelve
 * exist. One missing view aborts the whole bind with a NullPointerException naming that view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.FitWidthImageView;
import com.evverel.core.view.ScalableTextureView;

public final class DialogPromoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView negativeButton;

  @NonNull
  public final AppCompatTextView positiveButton;

  @NonNull
  public final AppCompatTextView promoAdditionalText;

  @NonNull
  public final LinearLayout promoHeaderTop;

  @NonNull
  public final FitWidthImageView promoImage;

  @NonNull
  public final RelativeLayout promoMediaContainer;

  @NonNull
  public final AppCompatTextView promoText;

  @NonNull
  public final AppCompatTextView promoTitle;

  @NonNull
  public final ScalableTextureView promoVideoView;

  @NonNull
  public final AppCompatTextView singleButton;

  /**
   * bind requires both singleButtonBlock and twoButtonBlock to exist, so the layout must always
   * contain both containers.
   */
  @NonNull
  public final FrameLayout singleButtonBlock;

  @NonNull
  public final LinearLayout twoButtonBlock;

  /**
   * Takes the root plus twelve views in the order bind finds them; every argument is already
   * non-null when this runs.
   */
  private DialogPromoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView negativeButton, @NonNull AppCompatTextView positiveButton,
      @NonNull AppCompatTextView promoAdditionalText, @NonNull LinearLayout promoHeaderTop,
      @NonNull FitWidthImageView promoImage, @NonNull RelativeLayout promoMediaContainer,
      @NonNull AppCompatTextView promoText, @NonNull AppCompatTextView promoTitle,
      @NonNull ScalableTextureView promoVideoView, @NonNull AppCompatTextView singleButton,
      @NonNull FrameLayout singleButtonBlock, @NonNull LinearLayout twoButtonBlock) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.promoAdditionalText = promoAdditionalText;
    this.promoHeaderTop = promoHeaderTop;
    this.promoImage = promoImage;
    this.promoMediaContainer = promoMediaContainer;
    this.promoText = promoText;
    this.promoTitle = promoTitle;
    this.promoVideoView = promoVideoView;
    this.singleButton = singleButton;
    this.singleButtonBlock = singleButtonBlock;
    this.twoButtonBlock = twoButtonBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are ignored and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root instead of parent, which bind
    // needs; parent still supplies layout params. A true attachToParent requires a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // The twelve lookups run in alphabetical order of their ids. If promoImage is the only absent
    // view, the first four succeed and the fifth breaks out, so the remaining seven are never
    // searched.
    missingId: {
      id = R.id.negativeButton;
      AppCompatTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      AppCompatTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.promoAdditionalText;
      AppCompatTextView promoAdditionalText = ViewBindings.findChildViewById(rootView, id);
      if (promoAdditionalText == null) {
        break missingId;
      }

      id = R.id.promoHeaderTop;
      LinearLayout promoHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (promoHeaderTop == null) {
        break missingId;
      }

      id = R.id.promoImage;
      FitWidthImageView promoImage = ViewBindings.findChildViewById(rootView, id);
      if (promoImage == null) {
        break missingId;
      }

      id = R.id.promoMediaContainer;
      RelativeLayout promoMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoMediaContainer == null) {
        break missingId;
      }

      id = R.id.promoText;
      AppCompatTextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.promoTitle;
      AppCompatTextView promoTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoTitle == null) {
        break missingId;
      }

      id = R.id.promoVideoView;
      ScalableTextureView promoVideoView = ViewBindings.findChildViewById(rootView, id);
      if (promoVideoView == null) {
        break missingId;
      }

      id = R.id.singleButton;
      AppCompatTextView singleButton = ViewBindings.findChildViewById(rootView, id);
      if (singleButton == null) {
        break missingId;
      }

      id = R.id.singleButtonBlock;
      FrameLayout singleButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (singleButtonBlock == null) {
        break missingId;
      }

      id = R.id.twoButtonBlock;
      LinearLayout twoButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (twoButtonBlock == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast then requires the layout root to
      // be a LinearLayout, or ClassCastException is thrown.
      return new DialogPromoBinding((LinearLayout) rootView, negativeButton, positiveButton,
          promoAdditionalText, promoHeaderTop, promoImage, promoMediaContainer, promoText,
          promoTitle, promoVideoView, singleButton, singleButtonBlock, twoButtonBlock);
    }
    // Only a break lands here, so id is the failed lookup's id, and the message names that view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
