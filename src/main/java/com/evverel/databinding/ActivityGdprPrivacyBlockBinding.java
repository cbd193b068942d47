/*
 * Binds the views of R.layout.activity_gdpr_privacy_block (a ScrollView root holding a
 * LinearLayout, a Button and a GdprConsentsView) to typed fields. Inflating always goes through
 * bind, which fails fast with the first absent child's resource name, so a returned binding has
 * every field set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.GdprConsentsView;

public final class ActivityGdprPrivacyBlockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button gdprAgreeButton;

  @NonNull
  public final GdprConsentsView viewGdprConsents;

  private ActivityGdprPrivacyBlockBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull Button gdprAgreeButton,
      @NonNull GdprConsentsView viewGdprConsents) {
    this.rootView = rootView;
    this.container = container;
    this.gdprAgreeButton = gdprAgreeButton;
    this.viewGdprConsents = viewGdprConsents;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGdprPrivacyBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGdprPrivacyBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the result, while the parent still
    // supplies LayoutParams for it; attaching happens next, only on request.
    View root = inflater.inflate(R.layout.activity_gdpr_privacy_block, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGdprPrivacyBlockBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id that was looked up last.
    int id;
    missingId: {
      // Lookups run in field order; if both container and viewGdprConsents are absent, the error
      // names container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.gdprAgreeButton;
      Button gdprAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprAgreeButton == null) {
        break missingId;
      }

      id = R.id.viewGdprConsents;
      GdprConsentsView viewGdprConsents = ViewBindings.findChildViewById(rootView, id);
      if (viewGdprConsents == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after every lookup
      // has already succeeded.
      return new ActivityGdprPrivacyBlockBinding((ScrollView) rootView, container,
          gdprAgreeButton, viewGdprConsents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
