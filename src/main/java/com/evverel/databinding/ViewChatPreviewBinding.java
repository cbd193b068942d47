/*
 * Binds the view_chat_preview layout: a root FrameLayout holding a plain View and a LinearLayout.
 * inflate builds the tree without attaching it, adds it to the parent on request and returns the
 * result of bind. bind looks both children up by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewChatPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any view class under this id binds without a cast failure.
   */
  @NonNull
  public final View chatPreviewGradient;

  @NonNull
  public final LinearLayout chatPreviewMessagesContainer;

  private ViewChatPreviewBinding(@NonNull FrameLayout rootView, @NonNull View chatPreviewGradient,
      @NonNull LinearLayout chatPreviewMessagesContainer) {
    this.rootView = rootView;
    this.chatPreviewGradient = chatPreviewGradient;
    this.chatPreviewMessagesContainer = chatPreviewMessagesContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChatPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.view_chat_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChatPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The gradient is checked first, so if both children are missing, the message names
    // chatPreviewGradient.
    missingId: {
      id = R.id.chatPreviewGradient;
      View chatPreviewGradient = ViewBindings.findChildViewById(rootView, id);
      if (chatPreviewGradient == null) {
        break missingId;
      }

      id = R.id.chatPreviewMessagesContainer;
      LinearLayout chatPreviewMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatPreviewMessagesContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ViewChatPreviewBinding((FrameLayout) rootView, chatPreviewGradient,
          chatPreviewMessagesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
