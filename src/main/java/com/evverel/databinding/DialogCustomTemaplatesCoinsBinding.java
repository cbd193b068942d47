/*
 * Binds the dialog_custom_temaplates_coins layout, a FrameLayout-rooted dialog. To the headline,
 * body, caption, button, close image, container, image and timer block it adds three BuyCoinsSlot
 * views and a FrameLayout named progressBarRoot. Construction runs through bind, reached either
 * directly with an existing view or through the inflate overloads. bind performs twelve lookups in
 * field order, wraps the timer block in its own binding, and builds the object only when all of
 * them succeed. The three slots are separate fields, so code that treats them as a group must
 * reference each one by name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.payment.ui.dialog.BuyCoinsSlot;

public final class DialogCustomTemaplatesCoinsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView body;

  @NonNull
  public final Button button;

  /**
   * The three slot fields are distinct views, each resolved by its own ID; bind checks them in the
   * order 1, 2, 3.
   */
  @NonNull
  public final BuyCoinsSlot buyCoinsSlot1;

  @NonNull
  public final BuyCoinsSlot buyCoinsSlot2;

  @NonNull
  public final BuyCoinsSlot buyCoinsSlot3;

  @NonNull
  public final EmojiAppCompatTextView caption;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EmojiAppCompatTextView headline;

  @NonNull
  public final NetworkImageView image;

  /**
   * Bound as a FrameLayout; the view declared under R.id.progressBarRoot must be a FrameLayout or
   * a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final FrameLayout progressBarRoot;

  @NonNull
  public final DialogCustomTemaplatesTimerIncludeBinding timerInclude;

  private DialogCustomTemaplatesCoinsBinding(@NonNull FrameLayout rootView,
      @NonNull EmojiAppCompatTextView body, @NonNull Button button,
      @NonNull BuyCoinsSlot buyCoinsSlot1, @NonNull BuyCoinsSlot buyCoinsSlot2,
      @NonNull BuyCoinsSlot buyCoinsSlot3, @NonNull EmojiAppCompatTextView caption,
      @NonNull AppCompatImageView closeBtn, @NonNull LinearLayout container,
      @NonNull EmojiAppCompatTextView headline, @NonNull NetworkImageView image,
      @NonNull FrameLayout progressBarRoot, @NonNull DialogCustomTemaplatesTimerIncludeBinding timerInclude) {
    this.rootView = rootView;
    this.body = body;
    this.button = button;
    this.buyCoinsSlot1 = buyCoinsSlot1;
    this.buyCoinsSlot2 = buyCoinsSlot2;
    this.buyCoinsSlot3 = buyCoinsSlot3;
    this.caption = caption;
    this.closeBtn = closeBtn;
    this.container = container;
    this.headline = headline;
    this.image = image;
    this.progressBarRoot = progressBarRoot;
    this.timerInclude = timerInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomTemaplatesCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomTemaplatesCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate hands off to bind after inflation, so a layout change that drops one of the twelve
    // IDs shows up here as the NullPointerException from bind.
    View root = inflater.inflate(R.layout.dialog_custom_temaplates_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomTemaplatesCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go body, button, slots 1 to 3, caption, closeBtn, container, headline, image,
    // progressBarRoot, timer_include; if slot 2 and the image are both absent, the sequence stops
    // at slot 2 and only its ID is reported.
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

      id = R.id.buyCoinsSlot1;
      BuyCoinsSlot buyCoinsSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot1 == null) {
        break missingId;
      }

      id = R.id.buyCoinsSlot2;
      BuyCoinsSlot buyCoinsSlot2 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot2 == null) {
        break missingId;
      }

      id = R.id.buyCoinsSlot3;
      BuyCoinsSlot buyCoinsSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinsSlot3 == null) {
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

      id = R.id.progressBarRoot;
      FrameLayout progressBarRoot = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRoot == null) {
        break missingId;
      }

      id = R.id.timer_include;
      // Only the nested binding created from this view is kept; the View reference itself goes out
      // of scope after the return.
      View timerInclude = ViewBindings.findChildViewById(rootView, id);
      if (timerInclude == null) {
        break missingId;
      }
      DialogCustomTemaplatesTimerIncludeBinding binding_timerInclude = DialogCustomTemaplatesTimerIncludeBinding.bind(timerInclude);

      // Arguments must follow the constructor's parameter order; the three BuyCoinsSlot parameters
      // share a type, so swapping them would still compile but bind the wrong slots.
      return new DialogCustomTemaplatesCoinsBinding((FrameLayout) rootView, body, button,
          buyCoinsSlot1, buyCoinsSlot2, buyCoinsSlot3, caption, closeBtn, container, headline,
          image, progressBarRoot, binding_timerInclude);
    }
    // id still holds the value assigned just before the failing lookup, which is why each lookup
    // step writes id first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
