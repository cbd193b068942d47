/*
 * Binds the activity_vip_landing layout, whose top element is a FrameLayout, to eight typed child
 * views: title, body and hint text, an input with its error view, an action button, a close image
 * and a loading view. inflate builds the tree and passes the root to bind. bind looks up each
 * child in turn and builds the instance only when all eight exist. The first absent view stops the
 * search and is reported in a NullPointerException naming its resource.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.core.view.progress.LoadingView;

public final class ActivityVipLandingBinding implements ViewBinding {
  /**
   * Kept private and typed as FrameLayout. getRoot returns it with that narrower type, so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button vipLandingActionButton;

  @NonNull
  public final AppCompatTextView vipLandingBody;

  @NonNull
  public final ImageView vipLandingClose;

  @NonNull
  public final AppCompatTextView vipLandingHint;

  @NonNull
  public final AppCompatEditText vipLandingInput;

  @NonNull
  public final OpenFunnelErrorView vipLandingInputError;

  @NonNull
  public final LoadingView vipLandingLoading;

  @NonNull
  public final AppCompatTextView vipLandingTitle;

  private ActivityVipLandingBinding(@NonNull FrameLayout rootView,
      @NonNull Button vipLandingActionButton, @NonNull AppCompatTextView vipLandingBody,
      @NonNull ImageView vipLandingClose, @NonNull AppCompatTextView vipLandingHint,
      @NonNull AppCompatEditText vipLandingInput,
      @NonNull OpenFunnelErrorView vipLandingInputError, @NonNull LoadingView vipLandingLoading,
      @NonNull AppCompatTextView vipLandingTitle) {
    this.rootView = rootView;
    this.vipLandingActionButton = vipLandingActionButton;
    this.vipLandingBody = vipLandingBody;
    this.vipLandingClose = vipLandingClose;
    this.vipLandingHint = vipLandingHint;
    this.vipLandingInput = vipLandingInput;
    this.vipLandingInputError = vipLandingInputError;
    this.vipLandingLoading = vipLandingLoading;
    this.vipLandingTitle = vipLandingTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params during inflation. Adding the view is
    // left to the check below, so it happens at most once.
    View root = inflater.inflate(R.layout.activity_vip_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipLandingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id, searches for it and breaks on null. For example, if vipLandingHint is
      // missing, the three earlier lookups succeed, id stays R.id.vipLandingHint, and the four
      // lookups after it never run.
      id = R.id.vipLandingActionButton;
      Button vipLandingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingActionButton == null) {
        break missingId;
      }

      id = R.id.vipLandingBody;
      AppCompatTextView vipLandingBody = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingBody == null) {
        break missingId;
      }

      id = R.id.vipLandingClose;
      ImageView vipLandingClose = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingClose == null) {
        break missingId;
      }

      id = R.id.vipLandingHint;
      AppCompatTextView vipLandingHint = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingHint == null) {
        break missingId;
      }

      id = R.id.vipLandingInput;
      AppCompatEditText vipLandingInput = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingInput == null) {
        break missingId;
      }

      id = R.id.vipLandingInputError;
      OpenFunnelErrorView vipLandingInputError = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingInputError == null) {
        break missingId;
      }

      id = R.id.vipLandingLoading;
      LoadingView vipLandingLoading = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingLoading == null) {
        break missingId;
      }

      id = R.id.vipLandingTitle;
      AppCompatTextView vipLandingTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipLandingTitle == null) {
        break missingId;
      }

      // The FrameLayout cast matches getRoot's return type. A root of any other type raises
      // ClassCastException here even though every child was found.
      return new ActivityVipLandingBinding((FrameLayout) rootView, vipLandingActionButton,
          vipLandingBody, vipLandingClose, vipLandingHint, vipLandingInput, vipLandingInputError,
          vipLandingLoading, vipLandingTitle);
    }
    // Only the break path reaches here, so id always holds the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
