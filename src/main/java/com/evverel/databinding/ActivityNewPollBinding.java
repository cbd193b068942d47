/*
 * Holds the poll composer screen's views, with a FrameLayout as the root: a content frame, the
 * mention-aware text input, a loading overlay and a character counter. inflate builds the layout
 * and delegates to bind, and bind also works on an existing tree. bind needs all four children and
 * throws NullPointerException naming the first one it cannot find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.mention.MentionView;

public final class ActivityNewPollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final MentionView editTextPollComposer;

  /**
   * The overlay is typed as a plain View, so bind accepts a view of any class with this id.
   */
  @NonNull
  public final View loadingOverlay;

  @NonNull
  public final AppCompatTextView pollCharCounter;

  private ActivityNewPollBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull MentionView editTextPollComposer,
      @NonNull View loadingOverlay, @NonNull AppCompatTextView pollCharCounter) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.editTextPollComposer = editTextPollComposer;
    this.loadingOverlay = loadingOverlay;
    this.pollCharCounter = pollCharCounter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater) {
    // This form returns a detached tree, which the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view. The conditional addView does, and it requires parent
    // to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_new_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewPollBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is contentFrame, editTextPollComposer, loadingOverlay, pollCharCounter. id
    // always holds the id most recently searched for, so a failure reports the earliest missing
    // view.
    missingId: {
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.editTextPollComposer;
      MentionView editTextPollComposer = ViewBindings.findChildViewById(rootView, id);
      if (editTextPollComposer == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.pollCharCounter;
      AppCompatTextView pollCharCounter = ViewBindings.findChildViewById(rootView, id);
      if (pollCharCounter == null) {
        break missingId;
      }

      // The cast to FrameLayout follows every lookup. A root of another type throws
      // ClassCastException even though all four children exist.
      return new ActivityNewPollBinding((FrameLayout) rootView, contentFrame, editTextPollComposer,
          loadingOverlay, pollCharCounter);
    }
    // The message names the missing view by its resource name, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
