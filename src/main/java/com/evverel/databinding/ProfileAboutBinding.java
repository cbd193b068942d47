/*
 * Binds the profile about section, whose layout is inflated straight into a caller-supplied parent
 * rather than into a root of its own. The parent therefore becomes the binding's root. bind
 * searches it for the about container and its three text views and throws with the first missing
 * id's name if any is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ProfileAboutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout profileAbout;

  @NonNull
  public final AppCompatTextView profileAboutText;

  @NonNull
  public final AppCompatTextView profileLocationText;

  @NonNull
  public final AppCompatTextView profileWebText;

  private ProfileAboutBinding(@NonNull View rootView, @NonNull LinearLayout profileAbout,
      @NonNull AppCompatTextView profileAboutText,
      @NonNull AppCompatTextView profileLocationText,
      @NonNull AppCompatTextView profileWebText) {
    this.rootView = rootView;
    this.profileAbout = profileAbout;
    this.profileAboutText = profileAboutText;
    this.profileLocationText = profileLocationText;
    this.profileWebText = profileWebText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument form exists, because the content needs a parent to live in; a null
   * parent is rejected before inflation.
   */
  @NonNull
  public static ProfileAboutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater adds the content to parent directly,
    // so the return value is not kept.
    inflater.inflate(R.layout.profile_about, parent);
    // Because bind searches the whole parent, its lookups also see the parent's other children,
    // and an id repeated there could resolve to a view outside this layout.
    return bind(parent);
  }

  @NonNull
  public static ProfileAboutBinding bind(@NonNull View rootView) {
    // Lookup order is container, about, location, web; the first null records its id and skips the
    // remaining lookups and the constructor.
    int id;
    missingId: {
      LinearLayout profileAbout = ViewBindings.findChildViewById(rootView, R.id.profileAbout);
      if (profileAbout == null) {
        id = R.id.profileAbout;
        break missingId;
      }
      AppCompatTextView profileAboutText = ViewBindings.findChildViewById(rootView, R.id.profileAboutText);
      if (profileAboutText == null) {
        id = R.id.profileAboutText;
        break missingId;
      }
      AppCompatTextView profileLocationText = ViewBindings.findChildViewById(rootView, R.id.profileLocationText);
      if (profileLocationText == null) {
        id = R.id.profileLocationText;
        break missingId;
      }
      AppCompatTextView profileWebText = ViewBindings.findChildViewById(rootView, R.id.profileWebText);
      if (profileWebText == null) {
        id = R.id.profileWebText;
        break missingId;
      }
      // rootView is stored as given, which after inflate is the caller's parent, so getRoot
      // returns that container, not profileAbout.
      return new ProfileAboutBinding(rootView, profileAbout, profileAboutText, profileLocationText,
          profileWebText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
