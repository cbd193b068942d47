/*
 * Binds the giphy_list_item layout: a FrameLayout root holding a single ImageView found by the
 * giphyPreview ID. The inflate methods create the layout and pass its root to bind, which returns
 * the binding or throws with that ID's name when the preview view is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class GiphyListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView giphyPreview;

  private GiphyListItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView giphyPreview) {
    this.rootView = rootView;
    this.giphyPreview = giphyPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiphyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiphyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; attaching is the separate
    // addView call below.
    View root = inflater.inflate(R.layout.giphy_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiphyListItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: the break skips the return and falls through to the throw, with id still
    // holding R.id.giphyPreview.
    missingId: {
      id = R.id.giphyPreview;
      ImageView giphyPreview = ViewBindings.findChildViewById(rootView, id);
      if (giphyPreview == null) {
        break missingId;
      }

      // The root is cast only after the preview is found, so a wrongly typed root fails with
      // ClassCastException instead of the missing-view message.
      return new GiphyListItemBinding((FrameLayout) rootView, giphyPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
