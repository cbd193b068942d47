/*
 * Holds typed references to the views of the user_bio_layout layout, whose root must be a
 * FrameLayout. The inflate methods inflate that layout and hand its root to bind. bind looks up
 * nine children by id (three LinearLayouts, five AppCompatTextViews and one plain View), and the
 * private constructor stores them in final fields. A missing child stops binding with a
 * NullPointerException that names its resource.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class UserBioLayoutBinding implements ViewBinding {
  /**
   * Kept so that getRoot can return the bound root already typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView actionSettings;

  @NonNull
  public final LinearLayout bioAbout;

  @NonNull
  public final AppCompatTextView bioAboutText;

  @NonNull
  public final LinearLayout bioLocation;

  @NonNull
  public final AppCompatTextView bioLocationText;

  @NonNull
  public final LinearLayout bioWeb;

  @NonNull
  public final AppCompatTextView bioWebText;

  @NonNull
  public final AppCompatTextView emptyBio;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View sectionSeparator;

  private UserBioLayoutBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatTextView actionSettings, @NonNull final LinearLayout bioAbout,
      @NonNull final AppCompatTextView bioAboutText, @NonNull final LinearLayout bioLocation,
      @NonNull final AppCompatTextView bioLocationText, @NonNull final LinearLayout bioWeb,
      @NonNull final AppCompatTextView bioWebText, @NonNull final AppCompatTextView emptyBio,
      @NonNull final View sectionSeparator) {
    this.rootView = rootView;
    this.actionSettings = actionSettings;
    this.bioAbout = bioAbout;
    this.bioAboutText = bioAboutText;
    this.bioLocation = bioLocation;
    this.bioLocationText = bioLocationText;
    this.bioWeb = bioWeb;
    this.bioWebText = bioWebText;
    this.emptyBio = emptyBio;
    this.sectionSeparator = sectionSeparator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBioLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; the caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBioLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here. Attaching is done
    // separately so that bind receives the layout root, not the parent.
    final View root = inflater.inflate(R.layout.user_bio_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each typed lookup casts what it finds. A child with the right id but another class therefore
   * raises ClassCastException instead of failing the null check.
   */
  @NonNull
  public static UserBioLayoutBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionSettings;
      AppCompatTextView actionSettings = ViewBindings.findChildViewById(rootView, id);
      if (actionSettings == null) {
        break missingId;
      }

      id = R.id.bioAbout;
      LinearLayout bioAbout = ViewBindings.findChildViewById(rootView, id);
      if (bioAbout == null) {
        break missingId;
      }

      id = R.id.bioAboutText;
      AppCompatTextView bioAboutText = ViewBindings.findChildViewById(rootView, id);
      if (bioAboutText == null) {
        break missingId;
      }

      id = R.id.bioLocation;
      LinearLayout bioLocation = ViewBindings.findChildViewById(rootView, id);
      if (bioLocation == null) {
        break missingId;
      }

      id = R.id.bioLocationText;
      AppCompatTextView bioLocationText = ViewBindings.findChildViewById(rootView, id);
      if (bioLocationText == null) {
        break missingId;
      }

      id = R.id.bioWeb;
      LinearLayout bioWeb = ViewBindings.findChildViewById(rootView, id);
      if (bioWeb == null) {
        break missingId;
      }

      id = R.id.bioWebText;
      AppCompatTextView bioWebText = ViewBindings.findChildViewById(rootView, id);
      if (bioWebText == null) {
        break missingId;
      }

      id = R.id.emptyBio;
      AppCompatTextView emptyBio = ViewBindings.findChildViewById(rootView, id);
      if (emptyBio == null) {
        break missingId;
      }

      id = R.id.sectionSeparator;
      View sectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeparator == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast fails if rootView is not a FrameLayout.
      return new UserBioLayoutBinding((FrameLayout) rootView, actionSettings, bioAbout,
          bioAboutText, bioLocation, bioLocationText, bioWeb, bioWebText, emptyBio,
          sectionSeparator);
    }
    // Reports the resource name of the first missing id in lookup order. For example, if emptyBio
    // and sectionSeparator are both absent, only emptyBio appears.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
