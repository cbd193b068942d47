/*
 * Wraps the views of the discount dialog layout in typed final fields, so callers do not repeat
 * view lookups. Both inflate overloads end in bind. bind finds each required child of the root in
 * a fixed order and hands the timer_include view to
 * DialogCustomTemaplatesTimerIncludeBinding.bind. Only then does it call the private constructor,
 * so an instance exists only when every field was found. The first absent view makes bind throw a
 * NullPointerException naming that id, and a root that is not a FrameLayout fails the cast
 * instead.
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
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogCustomTemaplatesDiscountBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts the view it receives to
   * FrameLayout before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView body;

  @NonNull
  public final Button button;

  @NonNull
  public final EmojiAppCompatTextView caption;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView discountDurationText;

  @NonNull
  public final EmojiAppCompatTextView headline;

  @NonNull
  public final NetworkImageView image;

  @NonNull
  public final TextView priceFull;

  @NonNull
  public final TextView priceWithDiscount;

  @NonNull
  public final FrameLayout progressBarRoot;

  /**
   * Nested binding for the included timer layout, built by its own bind from the view with id
   * timer_include. Its timerText and timerTime are therefore resolved in the same call as this
   * dialog's views.
   */
  @NonNull
  public final DialogCustomTemaplatesTimerIncludeBinding timerInclude;

  private DialogCustomTemaplatesDiscountBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiAppCompatTextView body, @NonNull Button button,
      @NonNull EmojiAppCompatTextView caption, @NonNull AppCompatImageView closeBtn,
      @NonNull LinearLayout container, @NonNull TextView discountDurationText,
      @NonNull EmojiAppCompatTextView headline, @NonNull NetworkImageView image,
      @NonNull TextView priceFull, @NonNull TextView priceWithDiscount,
      @NonNull FrameLayout progressBarRoot,
      @NonNull DialogCustomTemaplatesTimerIncludeBinding timerInclude) {
    this.rootView = rootView;
    this.body = body;
    this.button = button;
    this.caption = caption;
    this.closeBtn = closeBtn;
    this.container = container;
    this.discountDurationText = discountDurationText;
    this.headline = headline;
    this.image = image;
    this.priceFull = priceFull;
    this.priceWithDiscount = priceWithDiscount;
    this.progressBarRoot = progressBarRoot;
    this.timerInclude = timerInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomTemaplatesDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the layout_*
    // attributes on the XML root are dropped until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomTemaplatesDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent, while a non-null parent still supplies matching layout params.
    // Attaching is done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_custom_temaplates_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomTemaplatesDiscountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Example: if body, button and caption are found but closeBtn is not, id holds R.id.closeBtn
    // when the break runs and the later lookups are skipped.
    missingId: {
      id = R.id.body;
      EmojiAppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.caption;
      EmojiAppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.discountDurationText;
      TextView discountDurationText = ViewBindings.findChildViewById(rootView, id);
      if (discountDurationText == null) {
        break missingId;
      }

      id = R.id.headline;
      EmojiAppCompatTextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.image;
      NetworkImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.priceFull;
      TextView priceFull = ViewBindings.findChildViewById(rootView, id);
      if (priceFull == null) {
        break missingId;
      }

      id = R.id.priceWithDiscount;
      TextView priceWithDiscount = ViewBindings.findChildViewById(rootView, id);
      if (priceWithDiscount == null) {
        break missingId;
      }

      id = R.id.progressBarRoot;
      FrameLayout progressBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRoot == null) {
        break missingId;
      }

      // The include's id is looked up as a plain View because the nested bind types and checks its
      // content. That bind throws in its own right if timer_text or timer_time is absent.
      id = R.id.timer_include;
      View timerInclude = ViewBindings.findChildViewById(rootView, id);
      if (timerInclude == null) {
        break missingId;
      }
      DialogCustomTemaplatesTimerIncludeBinding binding_timerInclude = DialogCustomTemaplatesTimerIncludeBinding.bind(timerInclude);

      return new DialogCustomTemaplatesDiscountBinding((FrameLayout) rootView, body, button,
          caption, closeBtn, container, discountDurationText, headline, image, priceFull,
          priceWithDiscount, progressBarRoot, binding_timerInclude);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName turns it into
    // a readable name, such as one ending in id/closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
