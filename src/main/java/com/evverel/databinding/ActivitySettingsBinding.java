/*
 * Holds final references to the views of the activity_settings layout so callers avoid repeated
 * lookups. inflate builds the layout and hands its root to bind, and bind can also be called alone
 * on an existing view tree. bind resolves the overlay, the content frame and the loading view in
 * turn and throws on the first one that is absent, so every constructed instance has all fields
 * set.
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
import com.evverel.core.view.progress.LoadingView;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LoadingView loadingView;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull View bottomSheetOverlay,
      @NonNull FrameLayout contentFrame, @NonNull LoadingView loadingView) {
    this.rootView = rootView;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.contentFrame = contentFrame;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given but the view is not attached here, so the inflater can derive layout
    // params from the parent. The view is added just below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was missing.
    // Once one lookup fails, the views after it are not checked.
    missingId: {
      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, bottomSheetOverlay, contentFrame,
          loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
