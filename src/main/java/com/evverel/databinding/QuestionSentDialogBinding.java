/*
 * Binds the question_sent_dialog layout: inflate builds the view tree under a FrameLayout root and
 * hands it to bind, which resolves three children by ID into final fields. The lookups run in a
 * fixed order inside a labelled block. The first miss breaks out and turns its ID into an
 * exception, so only a complete set of views ever reaches the constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class QuestionSentDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout earnCoinsRootContainer;

  @NonNull
  public final AppCompatTextView questionSentTitle;

  @NonNull
  public final ImageView questionSentTopImage;

  private QuestionSentDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout earnCoinsRootContainer, @NonNull AppCompatTextView questionSentTitle,
      @NonNull ImageView questionSentTopImage) {
    this.rootView = rootView;
    this.earnCoinsRootContainer = earnCoinsRootContainer;
    this.questionSentTitle = questionSentTitle;
    this.questionSentTopImage = questionSentTopImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionSentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params and the root is returned unattached,
    // leaving the caller to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionSentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Passing attachToParent as true with a null
    // parent fails at addView below.
    View root = inflater.inflate(R.layout.question_sent_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionSentDialogBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    // Breaking out skips the return, so the exception code runs only after a lookup returned null.
    // For example, if the title is absent, id holds R.id.questionSentTitle and the top image is
    // never searched.
    missingId: {
      LinearLayout earnCoinsRootContainer = ViewBindings.findChildViewById(rootView, R.id.earnCoinsRootContainer);
      if (earnCoinsRootContainer == null) {
        id = R.id.earnCoinsRootContainer;
        break missingId;
      }
      AppCompatTextView questionSentTitle = ViewBindings.findChildViewById(rootView, R.id.questionSentTitle);
      if (questionSentTitle == null) {
        id = R.id.questionSentTitle;
        break missingId;
      }
      ImageView questionSentTopImage = ViewBindings.findChildViewById(rootView, R.id.questionSentTopImage);
      if (questionSentTopImage == null) {
        id = R.id.questionSentTopImage;
        break missingId;
      }
      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new QuestionSentDialogBinding((FrameLayout) rootView, earnCoinsRootContainer,
          questionSentTitle, questionSentTopImage);
    }
    // getResourceName gives the full "package:id/name" form, so the message names the layout ID
    // itself rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
