/*
 * Binds the fragment_onboarding_trial_final layout, a FrameLayout root with nine required
 * children: two actions, a background image, five text views and a progress element. inflate
 * creates the view tree and hands it to bind; bind can also be called on a tree that already
 * exists. bind looks up each child by id in a fixed order, holding the current id so that the
 * first absent view names itself in the exception. A returned binding therefore holds all nine
 * views, each set once in the constructor.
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

public final class FragmentOnboardingTrialFinalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A TextView, not a Button, so any click handling is set on it like any other view.
   */
  @NonNull
  public final TextView actionNotNow;

  @NonNull
  public final Button actionStartForFree;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final TextView descriptionBottom;

  @NonNull
  public final TextView descriptionFirst;

  @NonNull
  public final TextView descriptionSecond;

  @NonNull
  public final TextView descriptionThird;

  /**
   * Typed as FrameLayout, so callers get container methods here, not ProgressBar ones.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView title;

  /**
   * Private and only called by bind once all nine lookups have succeeded; the argument order
   * matches the field order.
   */
  private FragmentOnboardingTrialFinalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView actionNotNow, @NonNull Button actionStartForFree,
      @NonNull AppCompatImageView backgroundImage, @NonNull TextView descriptionBottom,
      @NonNull TextView descriptionFirst, @NonNull TextView descriptionSecond,
      @NonNull TextView descriptionThird, @NonNull FrameLayout progressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionNotNow = actionNotNow;
    this.actionStartForFree = actionStartForFree;
    this.backgroundImage = backgroundImage;
    this.descriptionBottom = descriptionBottom;
    this.descriptionFirst = descriptionFirst;
    this.descriptionSecond = descriptionSecond;
    this.descriptionThird = descriptionThird;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingTrialFinalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout attributes from the XML are dropped by the
    // inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingTrialFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so the returned view is the layout root that bind expects;
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_trial_final, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingTrialFinalBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block skips the constructor and goes to the throw, with id still holding the
    // view that was absent.
    missingId: {
      // Lookups run in a fixed order and stop at the first null: if descriptionFirst and title are
      // both absent, the check stops at descriptionFirst, the message names it, and the three
      // views after it are never looked up.
      id = R.id.actionNotNow;
      TextView actionNotNow = ViewBindings.findChildViewById(rootView, id);
      if (actionNotNow == null) {
        break missingId;
      }

      id = R.id.actionStartForFree;
      Button actionStartForFree = ViewBindings.findChildViewById(rootView, id);
      if (actionStartForFree == null) {
        break missingId;
      }

      // backgroundImage and title ids are resolved only under rootView, so the same ids in other
      // layouts do not interfere.
      id = R.id.backgroundImage;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.descriptionBottom;
      TextView descriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottom == null) {
        break missingId;
      }

      id = R.id.descriptionFirst;
      TextView descriptionFirst = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFirst == null) {
        break missingId;
      }

      id = R.id.descriptionSecond;
      TextView descriptionSecond = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSecond == null) {
        break missingId;
      }

      id = R.id.descriptionThird;
      TextView descriptionThird = ViewBindings.findChildViewById(rootView, id);
      if (descriptionThird == null) {
        break missingId;
      }

      // Expects the view with this id to be a FrameLayout; a view of another type would fail the
      // assignment here with ClassCastException.
      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentOnboardingTrialFinalBinding((FrameLayout) rootView, actionNotNow,
          actionStartForFree, backgroundImage, descriptionBottom, descriptionFirst,
          descriptionSecond, descriptionThird, progressBar, title);
    }
    // getResourceName turns the id of the absent view into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
