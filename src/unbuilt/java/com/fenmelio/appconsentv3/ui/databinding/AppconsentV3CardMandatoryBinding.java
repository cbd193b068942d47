/*
 * Binds the mandatory card layout, exposing its root and one required text child. bind is the
 * single point where the child is checked: both inflate overloads inflate the layout and then call
 * it. A layout lacking the child therefore throws the same way however the binding is made.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3CardMandatoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textMandatory;

  private AppconsentV3CardMandatoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textMandatory) {
    this.rootView = rootView;
    this.textMandatory = textMandatory;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardMandatoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3CardMandatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appconsent_v3_card_mandatory, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardMandatoryBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      id = R.id.text_mandatory;
      AppCompatTextView textMandatory = ViewBindings.findChildViewById(rootView, id);
      if (textMandatory == null) {
        break missingId;
      }

      return new AppconsentV3CardMandatoryBinding((LinearLayoutCompat) rootView, textMandatory);
    }
    // Reached only through the break, with id still holding text_mandatory, so the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
