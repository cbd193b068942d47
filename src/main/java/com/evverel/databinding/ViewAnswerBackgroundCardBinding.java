/*
 * Binds the view_answer_background_card layout, rooted in a SquareCardView, to a FrameLayout
 * container, an ImageView and an AppCompatTextView. inflate creates the view tree detached, adds
 * it to a parent if asked, then calls bind. bind resolves each child by id and fails on the first
 * one missing. The root is published both through getRoot and through the cardView field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.SquareCardView;

public final class ViewAnswerBackgroundCardBinding implements ViewBinding {
  @NonNull
  private final SquareCardView rootView;

  @NonNull
  public final FrameLayout answerCardContainer;

  @NonNull
  public final SquareCardView cardView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final AppCompatTextView tvAnswer;

  private ViewAnswerBackgroundCardBinding(@NonNull SquareCardView rootView,
      @NonNull FrameLayout answerCardContainer, @NonNull SquareCardView cardView,
      @NonNull ImageView ivBackground, @NonNull AppCompatTextView tvAnswer) {
    this.rootView = rootView;
    this.answerCardContainer = answerCardContainer;
    this.cardView = cardView;
    this.ivBackground = ivBackground;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public SquareCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnswerBackgroundCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnswerBackgroundCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means inflate returns the layout root itself, which is what bind expects;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.view_answer_background_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnswerBackgroundCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress, so the exception after this block can name the view that
    // was not found.
    missingId: {
      id = R.id.answerCardContainer;
      FrameLayout answerCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerCardContainer == null) {
        break missingId;
      }

      // Not looked up: the root itself becomes cardView, so this line can only fail, with
      // ClassCastException, if the root is not a SquareCardView.
      SquareCardView cardView = (SquareCardView) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      AppCompatTextView tvAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer == null) {
        break missingId;
      }

      return new ViewAnswerBackgroundCardBinding((SquareCardView) rootView, answerCardContainer,
          cardView, ivBackground, tvAnswer);
    }
    // Only reached by a break, so id is always one of the three looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
