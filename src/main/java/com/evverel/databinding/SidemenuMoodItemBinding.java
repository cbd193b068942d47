/*
 * Binds the side menu mood row. inflate builds R.layout.sidemenu_mood_item, and bind finds the
 * MoodImageView by ID under the LinearLayout root, returning a binding only when that view exists.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.MoodImageView;

public final class SidemenuMoodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MoodImageView miSideUserMood;

  private SidemenuMoodItemBinding(@NonNull LinearLayout rootView,
      @NonNull MoodImageView miSideUserMood) {
    this.rootView = rootView;
    this.miSideUserMood = miSideUserMood;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuMoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, using parent only for layout parameters, then adds the root to parent when
   * attachToParent is true. A null parent with true throws.
   */
  @NonNull
  public static SidemenuMoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_mood_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuMoodItemBinding bind(@NonNull View rootView) {
    int id = R.id.miSideUserMood;
    // The search covers the root's descendants, so the mood view may sit at any depth below it.
    MoodImageView miSideUserMood = ViewBindings.findChildViewById(rootView, id);
    if (miSideUserMood == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException.
    return new SidemenuMoodItemBinding((LinearLayout) rootView, miSideUserMood);
  }
}
