/*
 * Gives typed access to the views of the dialog_coins_reward layout, either by inflating that
 * layout or by binding an inflated root. The inflate overloads pass the root to bind. bind looks
 * up fourteen views below the root by ID and throws on the first absent one. It takes one further
 * field, earnCoinsRootContainer, from the root itself. The root must be a ConstraintLayout, since
 * it is cast both for that field and for the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls after all
 * lookups succeed.
 */
public final class DialogCoinsRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout coinBox;

  /**
   * earnCoinsBackground is typed as plain View, so any view class with that ID satisfies the
   * lookup.
   */
  @NonNull
  public final View earnCoinsBackground;

  @NonNull
  public final EmojiAppCompatTextView earnCoinsPromptButton;

  @NonNull
  public final LinearLayout earnCoinsPromptContainer;

  @NonNull
  public final AppCompatTextView earnCoinsPromptMessage;

  /**
   * earnCoinsRootContainer is the same object as rootView, held under a second name; it is never
   * looked up as a child.
   */
  @NonNull
  public final ConstraintLayout earnCoinsRootContainer;

  @NonNull
  public final ImageView firstSide;

  @NonNull
  public final FrameLayout secondSide;

  @NonNull
  public final ImageView successIcon;

  @NonNull
  public final Space titleBottomSeparator;

  @NonNull
  public final Space titleTopSeparator;

  @NonNull
  public final AppCompatTextView tvDescriptionsMessageLine;

  @NonNull
  public final AppCompatTextView tvFirstMessageLine;

  @NonNull
  public final AppCompatTextView tvSecondMessageLine;

  private DialogCoinsRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout coinBox, @NonNull View earnCoinsBackground,
      @NonNull EmojiAppCompatTextView earnCoinsPromptButton,
      @NonNull LinearLayout earnCoinsPromptContainer,
      @NonNull AppCompatTextView earnCoinsPromptMessage,
      @NonNull ConstraintLayout earnCoinsRootContainer, @NonNull ImageView firstSide,
      @NonNull FrameLayout secondSide, @NonNull ImageView successIcon,
      @NonNull Space titleBottomSeparator, @NonNull Space titleTopSeparator,
      @NonNull AppCompatTextView tvDescriptionsMessageLine,
      @NonNull AppCompatTextView tvFirstMessageLine,
      @NonNull AppCompatTextView tvSecondMessageLine) {
    this.rootView = rootView;
    this.coinBox = coinBox;
    this.earnCoinsBackground = earnCoinsBackground;
    this.earnCoinsPromptButton = earnCoinsPromptButton;
    this.earnCoinsPromptContainer = earnCoinsPromptContainer;
    this.earnCoinsPromptMessage = earnCoinsPromptMessage;
    this.earnCoinsRootContainer = earnCoinsRootContainer;
    this.firstSide = firstSide;
    this.secondSide = secondSide;
    this.successIcon = successIcon;
    this.titleBottomSeparator = titleBottomSeparator;
    this.titleTopSeparator = titleTopSeparator;
    this.tvDescriptionsMessageLine = tvDescriptionsMessageLine;
    this.tvFirstMessageLine = tvFirstMessageLine;
    this.tvSecondMessageLine = tvSecondMessageLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given to bind, which is also the object held in
    // earnCoinsRootContainer.
    return rootView;
  }

  @NonNull
  public static DialogCoinsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so nothing else in the view tree is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own top view. If attachToParent is true, the
    // view is then added to the parent by hand, and bind still receives that top view.
    View root = inflater.inflate(R.layout.dialog_coins_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinsRewardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Every failed check breaks out of this block with id left at the lookup that failed. The
    // throw after the block runs only then, and a full success returns from inside.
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

      id = R.id.earnCoinsPromptButton;
      EmojiAppCompatTextView earnCoinsPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptButton == null) {
        break missingId;
      }

      id = R.id.earnCoinsPromptContainer;
      LinearLayout earnCoinsPromptContainer = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptContainer == null) {
        break missingId;
      }

      id = R.id.earnCoinsPromptMessage;
      AppCompatTextView earnCoinsPromptMessage = ViewBindings.findChildViewById(rootView, id);
      if (earnCoinsPromptMessage == null) {
        break missingId;
      }

      // This cast needs no null check, because it takes the root rather than searching below it.
      // It runs between the fifth and sixth lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only after those five views have been found.
      ConstraintLayout earnCoinsRootContainer = (ConstraintLayout) rootView;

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

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      id = R.id.titleBottomSeparator;
      Space titleBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomSeparator == null) {
        break missingId;
      }

      id = R.id.titleTopSeparator;
      Space titleTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleTopSeparator == null) {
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

      id = R.id.tvSecondMessageLine;
      AppCompatTextView tvSecondMessageLine = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondMessageLine == null) {
        break missingId;
      }

      // The root is cast again for the constructor; this succeeds because the cast above has
      // already passed.
      return new DialogCoinsRewardBinding((ConstraintLayout) rootView, coinBox,
          earnCoinsBackground, earnCoinsPromptButton, earnCoinsPromptContainer,
          earnCoinsPromptMessage, earnCoinsRootContainer, firstSide, secondSide, successIcon,
          titleBottomSeparator, titleTopSeparator, tvDescriptionsMessageLine, tvFirstMessageLine,
          tvSecondMessageLine);
    }
    // If successIcon is absent, for example, id still holds R.id.successIcon, and the message ends
    // with that resource's name. The four lookups after it do not run, so any further gaps go
    // unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
