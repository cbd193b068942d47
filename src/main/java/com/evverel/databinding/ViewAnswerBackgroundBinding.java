/*
 * Binds the view_answer_background layout, whose root is a CardView, to typed fields: a
 * MentionView, a FrameLayout, a NetworkImageView, two ImageViews and an AppCompatTextView. Both
 * inflate overloads inflate the layout detached and hand the root to bind. bind looks up each
 * child by id, throws if any is absent and otherwise builds the binding through the private
 * constructor. The root is exposed twice, through getRoot and through the public cardView field,
 * and both hold the same object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class ViewAnswerBackgroundBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind casts the root instead of searching for a child with this id.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final MentionView etAnswer;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final NetworkImageView ivBackground;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImagePicker;

  @NonNull
  public final AppCompatTextView tvInvisible;

  private ViewAnswerBackgroundBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull MentionView etAnswer, @NonNull FrameLayout frameLayout,
      @NonNull NetworkImageView ivBackground, @NonNull ImageView ivClose,
      @NonNull ImageView ivImagePicker, @NonNull AppCompatTextView tvInvisible) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.etAnswer = etAnswer;
    this.frameLayout = frameLayout;
    this.ivBackground = ivBackground;
    this.ivClose = ivClose;
    this.ivImagePicker = ivImagePicker;
    this.tvInvisible = tvInvisible;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnswerBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root rather than the parent, while the parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.view_answer_background, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnswerBackgroundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root of the wrong type throws
      // ClassCastException before any missing-view check happens.
      CardView cardView = (CardView) rootView;

      // Lookups run in this fixed order. If etAnswer and ivClose are both absent, id still holds
      // R.id.etAnswer when the break fires, so only etAnswer is named.
      id = R.id.etAnswer;
      MentionView etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      NetworkImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivImagePicker;
      ImageView ivImagePicker = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePicker == null) {
        break missingId;
      }

      id = R.id.tvInvisible;
      AppCompatTextView tvInvisible = ViewBindings.findChildViewById(rootView, id);
      if (tvInvisible == null) {
        break missingId;
      }

      return new ViewAnswerBackgroundBinding((CardView) rootView, cardView, etAnswer, frameLayout,
          ivBackground, ivClose, ivImagePicker, tvInvisible);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
