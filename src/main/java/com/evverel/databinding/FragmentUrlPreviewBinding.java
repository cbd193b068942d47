/*
 * Binds the URL preview layout, a FrameLayout holding a WebView and a ProgressBar, to typed
 * fields. The inflate overloads build the tree and delegate to bind, and bind can also be used on
 * an existing tree. bind finds the WebView first and the ProgressBar second, and throws with the
 * name of the first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentUrlPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webViewContainer;

  @NonNull
  public final ProgressBar webViewLoadingProgress;

  private FragmentUrlPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView webViewContainer, @NonNull ProgressBar webViewLoadingProgress) {
    this.rootView = rootView;
    this.webViewContainer = webViewContainer;
    this.webViewLoadingProgress = webViewLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUrlPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUrlPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps root pointing at the FrameLayout itself. An optional
    // parent only shapes the layout params, and addView performs the attach when it is requested.
    View root = inflater.inflate(R.layout.fragment_url_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUrlPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if the WebView is found but the progress bar is not,
    // the exception reports webViewLoadingProgress.
    missingId: {
      id = R.id.webViewContainer;
      WebView webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.webViewLoadingProgress;
      ProgressBar webViewLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (webViewLoadingProgress == null) {
        break missingId;
      }

      // Succeeds only when the root is a FrameLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentUrlPreviewBinding((FrameLayout) rootView, webViewContainer,
          webViewLoadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
