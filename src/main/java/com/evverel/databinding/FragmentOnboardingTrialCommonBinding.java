/*
 * Binds the fragment_onboarding_trial_common layout: a FrameLayout root with a button, a
 * background image and two text views. Callers get an instance from inflate, which creates the
 * tree, or from bind given an existing tree. bind looks up the four children in a fixed order and
 * stops at the first absent one with an exception, so no field of a returned binding is null.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentOnboardingTrialCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, after every child has been found.
   */
  private FragmentOnboardingTrialCommonBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionButton, @NonNull AppCompatImageView backgroundImage,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backgroundImage = backgroundImage;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingTrialCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not applied until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingTrialCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is what bind receives; a parent, if given,
    // still supplies layout params, and attaching by hand needs it to be non-null.
    View root = inflater.inflate(R.layout.fragment_onboarding_trial_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingTrialCommonBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id the error names: if both description and title are
    // absent, the loop stops at description, so the message names description and title is never
    // checked.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // description and title are found by id only inside rootView, so the same ids used in other
      // layouts do not clash here.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a FrameLayout.
      return new FragmentOnboardingTrialCommonBinding((FrameLayout) rootView, actionButton,
          backgroundImage, description, title);
    }
    // Builds the message from the resource name of id, the view that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
