/*
 * Binds the view_answer_background_list layout: a root FrameLayout, exposed both through getRoot
 * and as baseLayout, and one RecyclerView child. inflate builds the tree detached, attaches it
 * when asked and passes the root to bind. bind checks the single child lookup and throws when it
 * is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewAnswerBackgroundListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout baseLayout;

  @NonNull
  public final RecyclerView rvBackgrounds;

  private ViewAnswerBackgroundListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout baseLayout, @NonNull RecyclerView rvBackgrounds) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.rvBackgrounds = rvBackgrounds;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnswerBackgroundListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnswerBackgroundListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the layout root, not the parent, so bind receives the right
    // view.
    View root = inflater.inflate(R.layout.view_answer_background_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnswerBackgroundListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With a single lookup, the only id the exception can report is R.id.rvBackgrounds.
    missingId: {
      // The cast comes before the lookup, so a non-FrameLayout root fails with ClassCastException
      // before the missing-view check.
      FrameLayout baseLayout = (FrameLayout) rootView;

      id = R.id.rvBackgrounds;
      RecyclerView rvBackgrounds = ViewBindings.findChildViewById(rootView, id);
      if (rvBackgrounds == null) {
        break missingId;
      }

      return new ViewAnswerBackgroundListBinding((FrameLayout) rootView, baseLayout, rvBackgrounds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
