/*
 * Binds the dialog_promo_full_video layout to a DialogPromoFullVideoBinding holding its
 * LinearLayout root and nine required child views. Among them are an image view, a texture view
 * and two button-like text views. The inflate overloads produce the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order and returns a binding only if all nine are
 * present. The first missing view stops the bind with a NullPointerException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DialogPromoFullVideoBinding implements ViewBinding {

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

  /**
   * Private and called only from bind, after each of the nine views passed its null check.
   */
  private DialogPromoFullVideoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView negativeButton, @NonNull AppCompatTextView positiveButton,
      @NonNull AppCompatTextView promoAdditionalText, @NonNull LinearLayout promoHeaderTop,
      @NonNull FitWidthImageView promoImage, @NonNull RelativeLayout promoMediaContainer,
      @NonNull AppCompatTextView promoText, @NonNull AppCompatTextView promoTitle,
      @NonNull ScalableTextureView promoVideoView) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoFullVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoFullVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below so that root is the layout itself and not parent;
    // passing parent still gives the root matching layout params. A true attachToParent with a
    // null parent throws on addView.
    View root = inflater.inflate(R.layout.dialog_promo_full_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoFullVideoBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Lookups stop at the first miss. If both positiveButton and promoVideoView are absent, the
    // second lookup breaks out, and the exception names positiveButton, never promoVideoView.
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

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when all nine children exist.
      return new DialogPromoFullVideoBinding((LinearLayout) rootView, negativeButton, positiveButton,
          promoAdditionalText, promoHeaderTop, promoImage, promoMediaContainer, promoText,
          promoTitle, promoVideoView);
    }
    // Reached only via a break. The message carries the full resource name of the first missing
    // view, such as "com.evverel:id/promoVideoView".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so a layout missing one of these views surfaces at
    // runtime rather than being declared by bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
