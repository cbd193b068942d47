/*
 * Binds the fragment_instagram_auth layout: it inflates the layout or accepts an existing tree,
 * looks up a WebView and a ProgressBar by id, and returns an object holding them with the
 * FrameLayout root. Any absent child fails the whole bind with an exception, so every field of a
 * returned instance refers to a real view.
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

public final class FragmentInstagramAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webViewContainer;

  @NonNull
  public final ProgressBar webViewLoadingProgress;

  /**
   * Reached only from bind, after both child views have been found.
   */
  private FragmentInstagramAuthBinding(@NonNull FrameLayout rootView,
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
  public static FragmentInstagramAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstagramAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so the inflater returns the layout root itself,
    // which bind expects; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_instagram_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstagramAuthBinding bind(@NonNull View rootView) {
    int id;
    // The WebView is looked up first, so when both views are absent the message names
    // webViewContainer and the progress bar is never checked.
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

      // Casting assumes the layout's root element is a FrameLayout.
      return new FragmentInstagramAuthBinding((FrameLayout) rootView, webViewContainer,
          webViewLoadingProgress);
    }
    // getResourceName gives the full resource name of the id that failed, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
