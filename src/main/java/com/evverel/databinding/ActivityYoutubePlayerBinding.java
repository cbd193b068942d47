/*
 * Binds the activity_youtube_player layout: a LinearLayout root holding a plain footer view, a
 * FrameLayout container and a toolbar. inflate creates the tree and hands it to bind. bind finds
 * the three children and wraps the toolbar view in a ToolbarTransparentBinding, so the toolbar's
 * own views are reached through that nested binding.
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

public final class ActivityYoutubePlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View youtubeEmptyFooter;

  @NonNull
  public final FrameLayout youtubeFragmentContainer;

  /**
   * Holds a nested binding rather than a view. The toolbar view itself is reached through
   * youtubeToolbar.getRoot().
   */
  @NonNull
  public final ToolbarTransparentBinding youtubeToolbar;

  private ActivityYoutubePlayerBinding(@NonNull LinearLayout rootView,
      @NonNull View youtubeEmptyFooter, @NonNull FrameLayout youtubeFragmentContainer,
      @NonNull ToolbarTransparentBinding youtubeToolbar) {
    this.rootView = rootView;
    this.youtubeEmptyFooter = youtubeEmptyFooter;
    this.youtubeFragmentContainer = youtubeFragmentContainer;
    this.youtubeToolbar = youtubeToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same attach rule as the other inflate methods applies: parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_youtube_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubePlayerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.youtubeEmptyFooter;
      View youtubeEmptyFooter = ViewBindings.findChildViewById(rootView, id);
      if (youtubeEmptyFooter == null) {
        break missingId;
      }

      id = R.id.youtubeFragmentContainer;
      FrameLayout youtubeFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (youtubeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.youtubeToolbar;
      // Fetched as a plain View and handed to ToolbarTransparentBinding.bind below. Any exception
      // from that call propagates unchanged out of this bind.
      View youtubeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (youtubeToolbar == null) {
        break missingId;
      }
      ToolbarTransparentBinding binding_youtubeToolbar = ToolbarTransparentBinding.bind(youtubeToolbar);

      // The LinearLayout cast runs only after all three children are found and the nested binding
      // is built.
      return new ActivityYoutubePlayerBinding((LinearLayout) rootView, youtubeEmptyFooter,
          youtubeFragmentContainer, binding_youtubeToolbar);
    }
    // Reports, by resource name, the first of the three ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
