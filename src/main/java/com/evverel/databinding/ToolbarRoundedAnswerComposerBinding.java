/*
 * Binds the toolbar_rounded_answer_composer layout, a single Toolbar that serves as both root and
 * applicationToolbar. Either inflate overload produces the tree and delegates to bind, so callers
 * that already have the view can call bind directly.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ToolbarRoundedAnswerComposerBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar applicationToolbar;

  private ToolbarRoundedAnswerComposerBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar applicationToolbar) {
    this.rootView = rootView;
    this.applicationToolbar = applicationToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRoundedAnswerComposerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRoundedAnswerComposerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is decided by attachToParent rather than by the inflater, so passing true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.toolbar_rounded_answer_composer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRoundedAnswerComposerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object fills both fields, so getRoot and applicationToolbar are interchangeable.
    Toolbar applicationToolbar = (Toolbar) rootView;

    return new ToolbarRoundedAnswerComposerBinding((Toolbar) rootView, applicationToolbar);
  }
}
